/*
 * Issues GET requests that return a string, reusing the abstract signing pipeline. requestBuilder
 * takes its queue from NetWorker, build() rejects a missing URL, and request() ends in
 * createRequest here. The StringRequest carries only the URL, the GET method and an optional retry
 * policy; the signed head is captured by the callbacks, logged when logging is on, and each
 * callback then forwards to the builder's matching listener.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * 只处理GET方法
 */

public final class GETNetRequest extends AbstractNetRequest<GETNetRequest,String> {

    protected GETNetRequest(AbstractNetRequestBuilder<GETNetRequest,String> builder) {
        super(builder);
    }

    /**
     * Neither head nor paramJson is attached to the StringRequest; head is final only so the
     * callbacks can log it.
     */
    @Override
    protected Request<?> createRequest(final String head, JSONObject paramJson) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                deliverResponse(head, response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deliverError(head, error);
            }
        };
        // The method is fixed to GET here, so a value set through Method() shows up only in the
        // logs.
        StringRequest request = new StringRequest(Request.Method.GET, mRequestUrl, listener, errorListener);
        // Without a builder policy, Volley's default retry policy stays in place.
        if (mDefaultRetryPolicy != null) {
            request.setRetryPolicy(mDefaultRetryPolicy);
        }
        return request;
    }

    /**
     * Logs request details and the error message only when logging is enabled, then forwards the
     * error; if no error listener was set, the failure is dropped silently.
     */
    private void deliverError(String head, VolleyError error) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));

            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + head);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));

            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    /**
     * Mirrors deliverError with the response text in place of the error; a null response is logged
     * as an empty string but still passed as null to the listener.
     */
    private void deliverResponse(String head, String s) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));

            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + head);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (s != null ? s : ""));

            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        if (mListener != null) {
            mListener.onResponse(s);
        }
    }



    public static AbstractNetRequestBuilder<GETNetRequest,String> requestBuilder(Context context){
        return new GETNetBuilder(context, NetWorker.getRequestQueue(context));
    }


    private static class GETNetBuilder extends AbstractNetRequestBuilder<GETNetRequest,String> {

        protected GETNetBuilder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        @Override
        public GETNetRequest build() {
            // Only the URL is checked; listeners and a body may be left unset.
            if (mRequestUrl == null){
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }

            return new GETNetRequest(this);
        }
    }
}
