/*
 * Builds signed Volley requests and adds them to a queue. A subclass-specific builder collects the
 * URL, body, listeners, method, retry policy and success code, and the constructor copies them in.
 * request() builds a signed header string with transformHeader, picks the body with transformJson,
 * passes both to the subclass's createRequest and adds the result to the builder's queue. T ties
 * each builder to the request type it builds, and U is the type the success listener receives.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.telmeno.core.base.utils.TimeCompat;
import com.telmeno.core.encode.EncodeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public abstract class AbstractNetRequest<T extends AbstractNetRequest<T,U>,U> {
    protected static final String TAG = StringDecoder.decode("");

    protected RetryPolicy mDefaultRetryPolicy;
    protected JSONObject mRequestData;
    protected JSONArray mRequestArray;
    @NonNull
    protected String mRequestUrl;
    protected Response.Listener<U> mListener;
    protected Response.ErrorListener mErrorListener;
    protected Context mContext;
    protected RequestQueue mRequestQueue;
    protected int mMethod;
    protected int mSuccessCode;


    /**
     * Copies each builder field as a reference, so the JSON body objects are shared with whoever
     * passed them to the builder rather than duplicated.
     */
    protected AbstractNetRequest(AbstractNetRequestBuilder<T,U> builder) {
        this.mRequestData = builder.mRequestData;
        this.mRequestArray = builder.mRequestArray;
        this.mRequestUrl = builder.mRequestUrl;
        this.mListener = builder.mListener;
        this.mErrorListener = builder.mErrorListener;
        this.mContext = builder.mContext;
        this.mDefaultRetryPolicy = builder.mDefaultRetryPolicy;
        this.mRequestQueue = builder.mRequestQueue;
        this.mMethod = builder.mMethod;
        this.mSuccessCode = builder.mSuccessCode;
    }

    /**
     * Final so every subclass signs and enqueues the same way; if building the header throws
     * JSONException, the trace is printed, nothing is queued and no listener is called.
     */
    public final void request() {
        try {
            Request<?> request = createRequest(transformHeader(false), transformJson());
            mRequestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 在公共头中加入时间戳和签名 **/
    protected String transformHeader(boolean forParam) throws JSONException {
        // The timestamp is added before the digest so the digest covers it, and the digest is
        // added after so it is not part of its own input; SecureVerifyAdHead then runs on the
        // finished object before it is serialized.
        JSONObject headJson = NetSeverUtils.getPheadJson(mContext);
        long timestamp = TimeCompat.currentTimeMillis();
        headJson.put(StringDecoder.decode(""), timestamp);
        String md5 = null;
        // True digests with encryptJson, false with encodeJson; request() always passes false.
        if (forParam) {
            md5 = EncodeUtils.encryptJson(headJson);
        } else {
            md5 = EncodeUtils.encodeJson(headJson);
        }

        headJson.put(StringDecoder.decode(""), md5);
        SecureVerifier.SecureVerifyAdHead(headJson);
        return headJson.toString();
    }

    /**
     * A non-empty array wins; a null or zero-length array falls back to the object body, e.g.
     * JsonArray(new JSONArray()) plus Json(obj) sends obj.
     */
    protected JSONObject transformJson() {
        return mRequestArray!= null && mRequestArray.length() > 0 ? NetSeverUtils.getParamJsonArray(mRequestArray)
                : NetSeverUtils.getParamJsonObject(mRequestData);
    }

    protected abstract Request<?> createRequest(String head, JSONObject paramJson);



    /**
     * Each chained setter overwrites the previous value, so the last call wins; subclasses supply
     * build() and pass in the queue.
     */
    public static abstract class AbstractNetRequestBuilder<T extends AbstractNetRequest<T,U>,U> {
        protected String mRequestUrl;
        protected JSONObject mRequestData;
        protected JSONArray mRequestArray;
        protected Response.Listener<U> mListener;
        protected RetryPolicy mDefaultRetryPolicy;
        protected Response.ErrorListener mErrorListener;
        protected RequestQueue mRequestQueue;
        /**
         * POST unless Method() is called; mSuccessCode stays 0 unless SuccessCode() sets it.
         */
        protected int mMethod = Request.Method.POST;
        protected Context mContext;
        protected int mSuccessCode;

        protected AbstractNetRequestBuilder(Context context, RequestQueue queue) {
            this.mContext = context;
            this.mRequestQueue = queue;
        }

        public abstract T build();

        public AbstractNetRequestBuilder<T,U> Fail(Response.ErrorListener errorListener) {
            this.mErrorListener = errorListener;
            return this;
        }

        public AbstractNetRequestBuilder<T,U> Json(JSONObject json) {
            this.mRequestData = json;
            return this;
        }

        public AbstractNetRequestBuilder<T,U> JsonArray(JSONArray array) {
            this.mRequestArray = array;
            return this;
        }

        public AbstractNetRequestBuilder<T,U> Method(int method) {
            this.mMethod = method;
            return this;
        }

        public AbstractNetRequestBuilder<T,U> Success(Response.Listener<U> listener) {
            this.mListener = listener;
            return this;
        }

        public AbstractNetRequestBuilder<T,U> SuccessCode(int code) {
            this.mSuccessCode = code;
            return this;
        }

        public AbstractNetRequestBuilder<T,U> Url(String url) {
            this.mRequestUrl = url;
            return this;
        }

        public AbstractNetRequestBuilder<T,U> retryPolicy(RetryPolicy policy){
            this.mDefaultRetryPolicy = policy;
            return this;
        }
    }
}
