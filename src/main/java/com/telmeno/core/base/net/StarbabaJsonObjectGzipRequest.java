/*
 * Variant of StarbabaJsonObjectRequest that gzips the body bytes with FileUtil.getGZIPBytes and
 * adds one extra header to those the parent returns. Auth header handling, response unzipping and
 * status checking are all inherited unchanged.
 */
package com.telmeno.core.base.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.telmeno.core.base.utils.FileUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Gzip压缩处理
 */
public class StarbabaJsonObjectGzipRequest extends StarbabaJsonObjectRequest {

    public StarbabaJsonObjectGzipRequest(int method, String requestUrl, JSONObject requestBody, String token, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, requestUrl, requestBody,  token,listener, errorListener);
    }

    @Override
    public byte[] getBody() {
        // The parent serializes the JSON body first, and compression is applied to those bytes.
        byte[] body = super.getBody();
        return FileUtil.getGZIPBytes(body);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The parent's map is copied before adding to it, because Volley's default getHeaders
        // returns an immutable empty map.
        Map<String,String> map = new HashMap<>(super.getHeaders());
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        return map;
    }

    /**
     * Same as the first constructor, but with an explicit status value that counts as success.
     */
    public StarbabaJsonObjectGzipRequest(int method, String requestUrl, JSONObject requestBody, String authHeader, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int successCode) {
        super(method, requestUrl, requestBody, authHeader, listener, errorListener, successCode);
    }
}
