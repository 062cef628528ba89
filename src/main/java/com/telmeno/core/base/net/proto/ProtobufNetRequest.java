/*
 * Builds protobuf requests on top of Volley. A builder collects the URL, method, request message
 * and a prototype of the expected response type, and createRequest turns them into a
 * ProtobufRequest whose success and error routes pass through notifyResponse and notifyError
 * before reaching the caller's listeners. ProtobufRequest sends the request message bytes as the
 * body, keeps the raw response bytes, and on delivery parses them as a NetProtobuf.Response
 * envelope. A non-zero envelope code becomes a StarbabaServerError; otherwise the envelope data is
 * merged into a fresh builder of the prototype's type and handed to the success listener.
 */
package com.telmeno.core.base.net.proto;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.googlecode.protobuf.format.JsonFormat;
import com.telmeno.core.base.net.AbstractNetRequest;
import com.telmeno.core.base.net.NetWorker;
import com.telmeno.core.base.net.StarbabaServerError;
import com.telmeno.core.base.net.proto.bean.NetProtobuf;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * The prototype is used only for its type: newBuilderForType yields an empty builder of that type,
 * so the prototype's own field values never reach a result.
 */
public class ProtobufNetRequest<T extends Message> extends AbstractNetRequest<ProtobufNetRequest<T>, T> {

    private final Message requestMessage;
    private final T responsePrototype;

    /**
     * Only the message and the prototype are copied here; the other fields used below, such as
     * mMethod, mRequestUrl and the listeners, belong to AbstractNetRequest.
     */
    protected ProtobufNetRequest(ProtobufBuilder<T> builder) {
        super(builder);
        requestMessage = builder.requestMessage;
        responsePrototype = builder.responsePrototype;
    }

    /**
     * Entry point for callers. The builder is bound to the shared queue from NetWorker and to the
     * response prototype, which has no public setter and so can only be given here.
     */
    public static <T extends Message> ProtobufBuilder<T> requestBuilder(Context context, T responsePrototype) {
        return new ProtobufBuilder<T>(context, NetWorker.getRequestQueue(context)).setResponsePrototype(responsePrototype);
    }

    @Override
    protected Request<?> createRequest(String identify, final JSONObject requestData) {
        Response.Listener<T> successListener = response -> {
            notifyResponse(identify, response);
        };
        Response.ErrorListener errorListener = error -> notifyError(identify, error);
        Request request = new ProtobufRequest<>(mMethod, mRequestUrl, identify, requestMessage, responsePrototype, successListener, errorListener);
        if (mDefaultRetryPolicy != null) {
            request.setRetryPolicy(mDefaultRetryPolicy);
        } else {
            // Without a caller policy the request uses a 30000 ms timeout, one retry and a backoff
            // multiplier of 1.0; Volley adds timeout × multiplier before the retry, so the retry
            // waits 60000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        }
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
            // When the base class holds an array payload, that array is logged in place of the
            // protobuf message, which is otherwise printed as JSON text via JsonFormat.
            if (mRequestArray != null) {
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestArray.toString());
            } else {
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""));
            }
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + identify);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return request;
    }

    /**
     * Runs on the queue's delivery thread after deliverResponse has built the typed message; logs
     * it and forwards it to the caller's listener if one is set.
     */
    private void notifyResponse(String identify, T response) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + identify);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (response != null ? JsonFormat.printToString(response) : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /**
     * Receives both transport errors from Volley and the StarbabaServerError or ParseError raised
     * in deliverResponse, so the caller sees a single error path.
     */
    private void notifyError(String identify, VolleyError error) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + identify);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    /**
     * Adds the protobuf-specific parts to the base builder. requestMessage is optional: without it
     * getBody returns null and no request body is sent.
     */
    public static class ProtobufBuilder<T extends Message> extends AbstractNetRequestBuilder<ProtobufNetRequest<T>, T> {


        private T responsePrototype;

        private Message requestMessage;

        private ProtobufBuilder<T> setResponsePrototype(T responsePrototype) {
            this.responsePrototype = responsePrototype;
            return this;
        }

        /**
         * Accepts any message type as the request body; it is not tied to T, which only types the
         * response.
         */
        public <M extends Message> ProtobufBuilder<T> RequestProtobuf(M requestMessage) {
            this.requestMessage = requestMessage;
            return this;
        }

        private ProtobufBuilder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        @Override
        public ProtobufNetRequest<T> build() {
            // An empty request data object is filled in when none was given, and a missing URL is
            // rejected with IllegalArgumentException before the request object exists.
            if (mRequestData == null) {
                mRequestData = new JSONObject();
            }
            if (mRequestUrl == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            return new ProtobufNetRequest<>(this);
        }
    }


    /**
     * Keeps the raw response bytes through parsing and leaves protobuf decoding to
     * deliverResponse, so parse and server-code errors surface through deliverError.
     */
    public static class ProtobufRequest<T extends Message> extends Request<byte[]> {

        public static final int STATUS_SUCCESS = 0;
        private final Object lock = new Object();

        private final String authHeader;
        private final MessageLite body;
        private final Response.Listener<T> successListener;
        private final T responsePrototype;

        public ProtobufRequest(int method,
                               String url,
                               String authHeader,
                               MessageLite body,
                               T responsePrototype,
                               Response.Listener<T> successListener,
                               @Nullable Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            this.authHeader = authHeader;
            this.body = body;
            this.successListener = successListener;
            this.responsePrototype = responsePrototype;
        }

        @Override
        protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            try {
                // Volley runs this on a network thread. Only the cache headers are extracted here,
                // and the bytes themselves pass through unchanged.
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        public String getBodyContentType() {
            return StringDecoder.decode("");
        }

        @Override
        public byte[] getBody() {
            return body != null ? body.toByteArray() : null;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // When authHeader is non-empty the map holds only that one header, and the base
            // headers are not merged in; a null or empty value falls back to super.getHeaders().
            if (!TextUtils.isEmpty(authHeader)) {
                Map<String, String> headers = new HashMap<>();
                headers.put(StringDecoder.decode(""), authHeader);
                return headers;
            }
            return super.getHeaders();
        }

        @Override
        protected void deliverResponse(byte[] response) {
            try {
                // The reply is an envelope: code and msg describe the outcome, and data holds the
                // serialized inner message.
                NetProtobuf.Response resultResponse = NetProtobuf.Response.parseFrom(response);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + JsonFormat.printToString(resultResponse));
                // Any code other than STATUS_SUCCESS, e.g. 2, becomes a StarbabaServerError with
                // that code and message, and the success listener is skipped.
                if (resultResponse.getCode() != STATUS_SUCCESS) {
                    StarbabaServerError error = new StarbabaServerError();
                    error.setErrorCode(resultResponse.getCode());
                    error.setMessage(resultResponse.getMsg());
                    deliverError(error);
                    return;
                }
                // The data bytes are merged into a new builder of the prototype's type. The cast
                // is unchecked because build returns a Message, and it holds because the builder
                // comes from a T.
                if (successListener != null) {
                    Response.Listener<T> listener;
                    synchronized (lock) {
                        listener = successListener;
                    }
                    //noinspection unchecked
                    listener.onResponse((T) responsePrototype.newBuilderForType().mergeFrom(resultResponse.getData()).build());
                }
            } catch (InvalidProtocolBufferException e) {
                // Covers both an unreadable envelope and unreadable inner data. Either one becomes
                // a ParseError that keeps the original stack trace and is delivered through the
                // error listener.
                if (LogUtils.isLogEnable()) {
                    e.printStackTrace();
                }
                ParseError error = new ParseError(e);
                error.setStackTrace(e.getStackTrace());
                deliverError(error);
            }
        }
    }
}
