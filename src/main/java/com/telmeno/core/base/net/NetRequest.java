/*
 * Builds and sends JSON requests through a Volley RequestQueue. A caller gets a NetRequestBuilder
 * from requestBuilder, sets the URL, body, callbacks, method and retry policy, and build() copies
 * these into a NetRequest. Then request or requestOpen turns device header data into a header
 * string, wraps the body through NetSeverUtils, builds a StarbabaJsonObjectRequest and adds it to
 * the queue. Volley's replies go through deliverResponse or logError, which log the exchange and
 * then pass it to the caller's listeners.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.encode.EncodeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class NetRequest {

    protected final static String TAG = StringDecoder.decode("");

    protected int mMethod;
    @NonNull
    protected String mRequestUrl;
    protected JSONObject mRequestData;
    protected JSONArray mRequestArray;
    protected Response.Listener<JSONObject> mListener;
    protected Response.ErrorListener mErrorListener;
    protected Context mContext;
    protected DefaultRetryPolicy mDefaultRetryPolicy;
    protected RequestQueue mRequestQueue;
    /**
     * Handed unchanged to StarbabaJsonObjectRequest; it is 0 unless the builder's SuccessCode was
     * called.
     */
    protected int mSuccessCode;

    /**
     * build() has already swapped a null body for an empty JSONObject and rejected a null URL, so
     * mRequestData and mRequestUrl are non-null here.
     */
    protected NetRequest(NetRequestBuilder build) {
        mRequestData = build.requestData;
        mRequestArray = build.requestArray;
        mRequestUrl = build.requestUrl;
        mListener = build.listener;
        mErrorListener = build.errorListener;
        mContext = build.context;
        mDefaultRetryPolicy = build.retryPolicy;
        mRequestQueue = build.requestQueue;
        mMethod = build.method;
        mSuccessCode = build.successCode;
    }

    /**
     * Logs method, URL, body, header and error message, then forwards the error only if a fail
     * listener was set; a null error still reaches the listener, with an empty message in the log.
     */
    private void logError(String header, VolleyError error){
        LogUtils.logv(TAG, StringDecoder.decode(""));
        LogUtils.logv(TAG, StringDecoder.decode(""));
        LogUtils.logv(TAG, StringDecoder.decode("")+mMethod);
        LogUtils.logv(TAG, StringDecoder.decode("")+mRequestUrl);
        LogUtils.logv(TAG, StringDecoder.decode("")+((mRequestData!=null) ? mRequestData.toString() : ""));
        LogUtils.logv(TAG, StringDecoder.decode("")+header);
        LogUtils.logv(TAG, StringDecoder.decode("")+((error != null) ? error.getMessage(): ""));
        LogUtils.logv(TAG, StringDecoder.decode(""));

        if(null != mErrorListener){
            mErrorListener.onErrorResponse(error);
        }
    }

    /**
     * Mirrors logError for the success path: logs the request and the response text, then calls
     * the success listener if one exists.
     */
    private void deliverResponse(String header, JSONObject response){
        LogUtils.logv(TAG, StringDecoder.decode(""));
        LogUtils.logv(TAG, StringDecoder.decode(""));
        LogUtils.logv(TAG, StringDecoder.decode("")+mMethod);
        LogUtils.logv(TAG, StringDecoder.decode("")+mRequestUrl);
        LogUtils.logv(TAG, StringDecoder.decode("")+((mRequestData!=null) ? mRequestData.toString() : ""));
        LogUtils.logv(TAG, StringDecoder.decode("")+header);
        LogUtils.logv(TAG, StringDecoder.decode("")+(response!=null ? response.toString() : ""));
        LogUtils.logv(TAG, StringDecoder.decode(""));

        if(null != mListener){
            mListener.onResponse(response);
        }
    }

    /**
     * The queue is fetched from NetWorker here, stored in the builder and shared by each
     * NetRequest that builder produces.
     */
    public static NetRequestBuilder requestBuilder(Context c) {
        RequestQueue requestQueue = NetWorker.getRequestQueue(c);
        return NetRequestBuilder.create(c, requestQueue);
    }

    /**
     * Both callbacks capture header, so the success and error logs show the header string that was
     * sent with this request.
     */
    protected Request<?> createRequest(String header, JSONObject transform){
        Request<JSONObject> jsonRequest = new StarbabaJsonObjectRequest(mMethod, mRequestUrl, transform, header,
                response -> deliverResponse(header, response),
                error -> logError(header, error),mSuccessCode);
        // With no policy set, Volley's DefaultRetryPolicy allows one retry with multiplier 1, so
        // the first try times out after 30000 ms and the retry after 60000 ms (30000 plus 30000
        // times 1).
        if(null != mDefaultRetryPolicy){
            jsonRequest.setRetryPolicy(mDefaultRetryPolicy);
        }else{
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30*1000,
                    1,
                    1));
        }

        LogUtils.logv(TAG, StringDecoder.decode(""));
        LogUtils.logv(TAG, StringDecoder.decode(""));
        LogUtils.logv(TAG, StringDecoder.decode("")+mMethod);
        LogUtils.logv(TAG, StringDecoder.decode("")+mRequestUrl);
        // The log checks only for a non-null array, while transformJson needs a non-empty one, so
        // an empty array is logged even though the object body is what gets sent.
        if(mRequestArray != null){
            LogUtils.logv(TAG, StringDecoder.decode("")+mRequestArray.toString());
        }else{
            LogUtils.logv(TAG, StringDecoder.decode("")+((mRequestData!=null) ? mRequestData.toString() : ""));
        }

        LogUtils.logv(TAG, StringDecoder.decode("")+header);
        LogUtils.logv(TAG, StringDecoder.decode(""));

        return jsonRequest;
    }

    public static class NetRequestBuilder{
        /**
         * Requests are POST unless Method is called with another Request.Method constant.
         */
        private int method = Request.Method.POST;

        private JSONObject requestData;
        private JSONArray requestArray;
        private String requestUrl;

        private Response.Listener<JSONObject> listener;
        private Response.ErrorListener errorListener;
        private Context context;
        private DefaultRetryPolicy retryPolicy;
        private RequestQueue requestQueue;

        private int successCode = 0;

        /**
         * Private, so builders come only from create, which always attaches a request queue.
         */
        private NetRequestBuilder(Context c) {
            this.context = c;
        }

        static NetRequestBuilder create(Context c, RequestQueue requestQueue){
            NetRequestBuilder netRequestBuilder = new NetRequestBuilder(c);
            netRequestBuilder.requestQueue = requestQueue;
            return netRequestBuilder;
        }

        public NetRequestBuilder Method(int method){
            this.method = method;
            return this;
        }

        public NetRequestBuilder Json(JSONObject json){
            this.requestData = json;
            return this;
        }

        /**
         * A non-empty array set here takes the place of any Json body when the request is sent.
         */
        public NetRequestBuilder JsonArray(JSONArray array){
            this.requestArray = array;
            return this;
        }

        public NetRequestBuilder Url(String url){
            this.requestUrl = url;
            return this;
        }

        public NetRequestBuilder Success(Response.Listener<JSONObject> listener){
            this.listener = listener;

            return this;
        }

        public NetRequestBuilder Fail(Response.ErrorListener listener){
            this.errorListener = listener;

            return this;
        }

        public NetRequestBuilder retryPolicy(DefaultRetryPolicy retryPolicy){
            this.retryPolicy = retryPolicy;
            return this;
        }

        public NetRequestBuilder SuccessCode(int successCode){
            this.successCode = successCode;
            return this;
        }

        /**
         * Only the URL is required; listeners, array and retry policy may stay null, and each use
         * of them checks for that.
         */
        public NetRequest build(){
            if(null == requestData){
                requestData = new JSONObject();
            }

            if(null == requestUrl){
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }

            return new NetRequest(this);
        }
    }

    /**
     * If building the header throws JSONException, the trace is printed, nothing is queued and
     * neither listener is called.
     */
    public final void request(){
        try {
            String header = transformHeader(false);
            JSONObject request = transformJson();
            Request<?> jsonRequest = createRequest(header, request);
            mRequestQueue.add(jsonRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as request except that transformHeader(true) makes the header with
     * EncodeUtils.encryptJson instead of encodeJson.
     */
    public final void requestOpen(){
        try {
            String header = transformHeader(true);
            JSONObject request = transformJson();
            Request<?> jsonRequest = createRequest(header, request);

            mRequestQueue.add(jsonRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The timestamp is put in before the header is encoded, so the encoded value covers it; that
     * value is then stored back in the same object, which SecureVerifier handles before it is
     * serialized to a string.
     */
    protected String transformHeader(boolean isOpen) throws JSONException {
        JSONObject pheadJson = NetSeverUtils.getPheadJson(mContext);
        long currentTimeMillis = System.currentTimeMillis();
        pheadJson.put(StringDecoder.decode(""),currentTimeMillis);
        String encrypt = isOpen ?EncodeUtils.encryptJson(pheadJson) : EncodeUtils.encodeJson(pheadJson);
        pheadJson.put(StringDecoder.decode(""), encrypt);
        SecureVerifier.SecureVerifyAdHead(pheadJson);

        return pheadJson.toString();
    }

    /**
     * A null or empty array falls back to mRequestData, which build() ensured is never null.
     */
    protected JSONObject transformJson(){
        if(mRequestArray != null && mRequestArray.length() > 0){
            return NetSeverUtils.getParamJsonArray(mRequestArray);
        }
        return NetSeverUtils.getParamJsonObject(mRequestData);
    }
}
