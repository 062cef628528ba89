/*
 * Concrete AbstractNetRequest that encodes its JSONObject body with EncodeUtils and decodes the
 * response before parsing it. requestBuilder creates a SecurityBuilder bound to NetWorker's
 * default-delivery queue. build supplies an empty body if none was set and requires a URL.
 * createRequest wraps the auth header and body into a SecurityJsonObjectRequest with a retry
 * policy. That inner request decodes the raw bytes, checks a status field against the success
 * code, and hands a string field to dispatchJsonResponse, which parses it for the caller.
 * handleResponse and handleError log the exchange when logging is enabled, then forward to the
 * builder's listeners.
 */
package com.telmeno.core.base.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 *  使用构造器模式
 *  外部使用链式调用构造请求
 *
 *  @see AbstractNetRequest
 */
public final class SecurityNetRequest extends AbstractNetRequest<SecurityNetRequest,JSONObject> {
    // 请求错误回调处理
    private void handleError(String authHeader, VolleyError error) {
        // Method, URL, body, auth header and error message are logged only when logging is
        // enabled. The error is still forwarded when logging is off.
        if (LogUtils.isLogEnable()){
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + authHeader);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // With no error listener set, the failure is dropped after logging.
        if (mErrorListener!=null){
            mErrorListener.onErrorResponse(error);
        }
    }

    // 请求处理成功回调
    private void handleResponse(String authHeader, JSONObject result) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
            //打印请求参数
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + authHeader);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (result != null ? result.toString() : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // With no listener set, the parsed result is discarded.
        if (mListener != null) {
            mListener.onResponse(result);
        }
    }

    /**
     * 构造请求方法
     * @param builder builder
     */
    protected SecurityNetRequest(AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> builder) {
        super(builder);
    }

    /**
     * 创建请求方法
     * @param authHeader authHeader
     * @param requestBody requestBody
     * @return Request<?>
     */
    @Override
    protected Request<?> createRequest(String authHeader, JSONObject requestBody) {
        // Both lambdas capture authHeader, so the callback logs show the same header the request
        // was built with.
        Response.Listener<JSONObject> responseListener = result -> handleResponse(authHeader, result);

        Response.ErrorListener errorListener = error -> handleError(authHeader, error);

        SecurityJsonObjectRequest jsonObjectRequest = new SecurityJsonObjectRequest(
                mMethod,
                mRequestUrl, requestBody, authHeader, responseListener, errorListener, mSuccessCode
        );

        // 设置超时策略参数 30s
        if (mDefaultRetryPolicy != null) {
            jsonObjectRequest.setRetryPolicy(mDefaultRetryPolicy);
        } else {
            // The fallback policy uses a 30 s timeout, 1 retry and backoff multiplier 1.0. Volley
            // grows the timeout by timeout times multiplier, so the retry waits 60 s.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        }
        // 打印请求参数
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
            // An array payload, when set, is logged in place of the object payload.
            if (mRequestArray != null) {
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestArray.toString());
            } else {
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
            }
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + authHeader);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return jsonObjectRequest;
    }

    /**
     * 请求体编码、响应解码后以字符串交付的请求
     */
    private static class SecurityJsonObjectRequest extends JsonRequest<String> {
        public static final int STATUS_SUCCESS = 0;
        /**
         * successCode is the status value that counts as success. authHeader is the value sent as
         * the single request header.
         */
        private int successCode = STATUS_SUCCESS;
        private String authHeader;

        public SecurityJsonObjectRequest(int method, String requestUrl, JSONObject requestBody, String authHeader, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int successCode) {
            // JsonRequest is typed String here, so the lambda adapts the String delivered by
            // deliverResponse into the JSONObject listener. The logging below encodes the body a
            // second time purely for output.
            super(method, requestUrl, EncodeUtils.encode(requestBody.toString()), s -> dispatchJsonResponse(listener, errorListener, s),errorListener);
            if (LogUtils.isLogEnable()) {
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + EncodeUtils.encode(requestBody.toString()));//打印编码后的请求体
            }
            this.successCode = successCode;
            this.authHeader = authHeader;
            // If the auth header parses as JSON and contains a certain key, that key is stripped
            // before the header is stored. A header that is not JSON is kept as is.
            try {
                JSONObject tempObject = new JSONObject(authHeader);
                if(tempObject.has(StringDecoder.decode(""))){
                    tempObject.remove(StringDecoder.decode(""));
                    this.authHeader = tempObject.toString();
                }
            } catch (JSONException e) {
            }

        }
        /**
         * Parsing happens only when a listener exists. A response string that is not a JSON object
         * is reported to errorListener as a VolleyError.
         */
        static private void dispatchJsonResponse(final Response.Listener<JSONObject> listener
                ,Response.ErrorListener errorListener
                , String response)  {
            if(listener != null){
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    listener.onResponse(jsonObject);
                } catch (JSONException e) {
                    errorListener.onErrorResponse(new VolleyError(e));
                }
            }
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // When the auth header is non-empty, it is the only header sent. Otherwise the
            // parent's default headers are used.
            if (!TextUtils.isEmpty(authHeader)) {
                Map<String, String> headers = new HashMap<>();
                headers.put(StringDecoder.decode(""), authHeader);
                return headers;
            } else {
                return super.getHeaders();
            }
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                // The raw bytes are read with the platform default charset, then run through
                // EncodeUtils.decode. Any exception becomes a ParseError, and cache headers come
                // from the response as usual.
                String result = new String(response.data);
                return Response.success(EncodeUtils.decode(result), HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(String response) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // optInt returns 0 when the status field is missing. With the default successCode
                // of 0, such a response counts as success.
                int status = jsonObject.optInt(StringDecoder.decode(""));
                if (status != successCode) {
                    String errorMessage = jsonObject.optString(StringDecoder.decode(""));
                    StarbabaServerError starbabaError = new StarbabaServerError();
                    starbabaError.setErrorCode(status);
                    starbabaError.setMessage(errorMessage);
                    deliverError(starbabaError);
                } else {
                    // Passes on the value of one field unless it equals a fixed string, in which
                    // case a fixed fallback string is delivered instead.
                    if(jsonObject.optString(StringDecoder.decode(""))!=null && !StringDecoder.decode("").equals(jsonObject.optString(StringDecoder.decode("")))){
                        super.deliverResponse(jsonObject.optString(StringDecoder.decode("")));
                    }else{
                        super.deliverResponse(StringDecoder.decode(""));
                    }
                }
            } catch (Exception e) {
                if (LogUtils.isLogEnable()) {
                    e.printStackTrace();
                }
                ParseError parseError = new ParseError(e);
                // Copies the original stack trace so the ParseError points at where parsing
                // actually failed.
                parseError.setStackTrace(e.getStackTrace());
                deliverError(parseError);
            }
        }

        @Override
        public String getBodyContentType() {
            return StringDecoder.decode("");
        }
    }

    private static class SecurityBuilder extends AbstractNetRequestBuilder<SecurityNetRequest,JSONObject>{
        protected SecurityBuilder(Context context,RequestQueue requestQueue) {
            super(context,requestQueue);
        }

        /**
         * 结束创建request
         * @return SecurityNetRequest
         */
        @Override
        public SecurityNetRequest build() {
            // Supplies an empty JSONObject when the caller set no body, so a request always has a
            // body to encode.
            if (mRequestData == null) {
                mRequestData = new JSONObject();
            }
            // A missing URL fails fast with IllegalArgumentException instead of producing a
            // request that cannot be sent.
            if(mRequestUrl == null){
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            return new SecurityNetRequest(this);
        }
    }

    /**
     * 对外提供的构建方式
     * @param context context
     * @return AbstractNetRequestBuilder
     */
    public static AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> requestBuilder(Context context) {
        // Binds every request to NetWorker's shared default-delivery queue, creating it on first
        // use.
        return new SecurityBuilder(context,NetWorker.getRequestQueue(context));
    }
}
