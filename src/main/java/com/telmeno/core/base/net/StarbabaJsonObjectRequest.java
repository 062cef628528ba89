/*
 * Volley JsonObjectRequest that sends an optional auth header and unzips the response with
 * FileUtil.getUnZipString before parsing it. It then unwraps a server envelope. A code field is
 * compared with successCode: on a match, a nested object goes to the listener. Otherwise a
 * StarbabaServerError carrying the code and message goes to the error listener. The status
 * constants are public; this class itself only uses STATUS_SUCCESS, as the default success code.
 */
package com.telmeno.core.base.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telmeno.core.base.utils.FileUtil;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * 请求封装的参数格式
 */
public class StarbabaJsonObjectRequest extends JsonObjectRequest {
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_SERVER_HANDLE_ERROR = -1;
    public static final int STATUS_BUSINESS_HANDLE_ERROR = -2;
    public static final int STATUS_OVERDUE = -3;
    public static final int STATUS_REGISTER = -4;
    private int successCode = STATUS_SUCCESS;
    private String authHeader;

    /**
     * Delegates with STATUS_SUCCESS (0) as the success code.
     */
    public StarbabaJsonObjectRequest(int method, String requestUrl, JSONObject requestBody, String authHeader, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this(method, requestUrl, requestBody, authHeader, listener, errorListener, STATUS_SUCCESS);
    }

    @Override
    public byte[] getBody() {
        // Returns the parent's body unchanged. The gzip subclass compresses this output.
        return super.getBody();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A non-empty auth header replaces all default headers. An empty or null header falls back
        // to the parent's headers.
        if (!TextUtils.isEmpty(authHeader)) {
            Map<String, String> headers = new HashMap<>();
            headers.put(StringDecoder.decode(""), authHeader);
            return headers;
        } else {
            return super.getHeaders();
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {

            // Unzip and JSON parsing failures both end up as a ParseError.
            String jsonString = FileUtil.getUnZipString(response.data);
            JSONObject jsonObject = new JSONObject(jsonString);
            return Response.success(jsonObject,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception je) {
            return Response.error(new ParseError(je));
        }
    }

    public StarbabaJsonObjectRequest(int method, String requestUrl, JSONObject requestBody, String authHeader, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int successCode) {
        super(method, requestUrl, requestBody, listener, errorListener);
        this.authHeader = authHeader;
        // If the header is a JSON object containing a certain key, that key is removed before
        // sending. A header that is not JSON is kept as given.
        if (authHeader != null) {
            try {
                JSONObject tempObject = new JSONObject(authHeader);
                if (tempObject.has(StringDecoder.decode(""))) {
                    tempObject.remove(StringDecoder.decode(""));
                    this.authHeader = tempObject.toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.successCode = successCode;
    }

    @Override
    protected void deliverResponse(JSONObject jsonObject) {
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + jsonObject);
        try {
            // optInt yields 0 for a missing code, which matches the default successCode.
            int errorCode = jsonObject.optInt(StringDecoder.decode(""));
            if (errorCode == successCode) {
                // optJSONObject returns null when the nested field is missing or is not an object,
                // so the listener can receive null.
                super.deliverResponse(jsonObject.optJSONObject(StringDecoder.decode("")));
            } else {
                String errorMessage = jsonObject.optString(StringDecoder.decode(""));
                StarbabaServerError starbabaError = new StarbabaServerError();
                starbabaError.setErrorCode(errorCode);
                starbabaError.setMessage(errorMessage);
                deliverError(starbabaError);
            }
        } catch (Exception e) {
            // The stack trace is printed only when logging is enabled, but the error is always
            // delivered.
            if (LogUtils.isLogEnable()) {
                e.printStackTrace();
            }
            ParseError parseError = new ParseError(e);
            parseError.setStackTrace(e.getStackTrace());
            deliverError(parseError);
        }
    }


    @Override
    public String getBodyContentType() {
        return StringDecoder.decode("");
    }
}
