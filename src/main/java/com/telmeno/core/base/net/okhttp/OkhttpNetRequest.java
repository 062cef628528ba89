/*
 * Sends a JSON request asynchronously through one shared OkHttp client and reports the outcome to
 * Volley-style success and error listeners. request builds a single header from the device JSON
 * given by NetSeverUtils, adds a time value and a signature that EncodeUtils computes over that
 * JSON, then wraps any posts object in an outer object, encodes it and sends it as a POST body.
 * The callback decodes the response with EncodeUtils, reads an integer code and routes to success,
 * server-error, empty-body or exception handling. Each listener call is posted to the UI thread,
 * and each outcome is logged first when logging is enabled.
 */
package com.telmeno.core.base.net.okhttp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.StarbabaServerError;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class OkhttpNetRequest {

    protected static final String TAG = StringDecoder.decode("");

    /**
     * Lazily created by getOkHttpClient and then reused for every call, so the connection pool and
     * the event listener factory are shared across requests.
     */
    private static OkHttpClient client;

    /**
     * Writes the method, URL, posted data, the caller's URL and the parsed response as verbose
     * lines. Nothing is built unless LogUtils reports logging enabled; a null posts is logged as
     * an empty string.
     */
    private static void logResponse(@NonNull Call call, String responseUrl, JSONObject posts, JSONObject responseBody) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, StringDecoder.decode(""));
            LogUtils.logv(TAG, StringDecoder.decode(""));
            Request request = call.request();
            LogUtils.logv(TAG, StringDecoder.decode("") + request.method());
            LogUtils.logv(TAG, StringDecoder.decode("") + request.url());
            LogUtils.logv(TAG, StringDecoder.decode("") + (posts == null ? "" : posts.toString()));
            LogUtils.logv(TAG, StringDecoder.decode("") + responseUrl);
            LogUtils.logv(TAG, StringDecoder.decode("") + responseBody);
            LogUtils.logv(TAG, StringDecoder.decode(""));
        }

    }

    /**
     * Same layout as logResponse, but it ends with the exception message instead of a response
     * body.
     */
    private static void logFailure(@NonNull Call call, String responseUrl, JSONObject posts, Exception e) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, StringDecoder.decode(""));
            LogUtils.logv(TAG, StringDecoder.decode(""));
            Request request = call.request();
            LogUtils.logv(TAG, StringDecoder.decode("") + request.method());
            LogUtils.logv(TAG, StringDecoder.decode("") + request.url());
            LogUtils.logv(TAG, StringDecoder.decode("") + (posts == null ? "" : posts.toString()));
            LogUtils.logv(TAG, StringDecoder.decode("") + responseUrl);
            LogUtils.logv(TAG, StringDecoder.decode("") + e.getMessage());
            LogUtils.logv(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * Builds the client on the first call with a 30-second connect timeout, connection-failure
     * retry enabled and the NetworkOkhttpListener event factory; later calls return that same
     * instance.
     */
    public static OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .eventListenerFactory(NetworkOkhttpListener.get())
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return client;
    }

    /**
     * Callers get at most one listener callback per request, on the UI thread, and none when the
     * matching listener is null. The signature is computed after the time entry is put, so the
     * time value is part of what is signed; if either put throws, the JSONException is swallowed
     * and the header is sent with whatever entries were added.
     */
    public static void request(Context context, String requestUrl, JSONObject posts, Listener<JSONObject> successListener, ErrorListener errorListener) {
        //增加头部
        JSONObject headers = NetSeverUtils.getPheadJson(context);
        try {
            headers.put(StringDecoder.decode(""), System.currentTimeMillis());
            String sign = EncodeUtils.encodeJson(headers);
            headers.put(StringDecoder.decode(""), sign);
        } catch (JSONException ignored) {
        }
        String headJson = headers.toString();
        Headers.Builder requestHeaders = new Headers.Builder();
        // The whole header JSON travels as one header value; addUnsafeNonAscii lets values with
        // non-ASCII characters through, which the plain add method would reject.
        requestHeaders.addUnsafeNonAscii(StringDecoder.decode(""), headJson);

        // 构建请求
        Request.Builder requestBuilder = new Request.Builder()
                .url(requestUrl)
                .headers(requestHeaders.build());
        // 如果需要附加数据，封装为请求体
        if (posts != null) {
            // posts is nested under a single key of a new object rather than sent as is, and the
            // encoded string of that wrapper becomes the body.
            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put(StringDecoder.decode(""), posts);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Setting a body makes this a POST; when posts is null no body is set and OkHttp sends
            // a GET.
            requestBuilder.post(RequestBody.create(MediaType.parse(StringDecoder.decode("")), EncodeUtils.encode(requestJson.toString())));
        }
        Request request = requestBuilder.build();
        // 创建/Call
        OkHttpClient client = getOkHttpClient();
        // 加入队列 异步请求
        client.newCall(request).enqueue(new Callback() {

            // The static helpers below each log first and then call one listener; they run on the
            // UI thread because the callbacks hand them to ThreadUtils.runInUIThread.
            private static void handleFailure(Call call, String requestUrl, JSONObject posts, IOException e, ErrorListener errorListener) {
                logFailure(call, requestUrl, posts, e);
                errorListener.onErrorResponse(new VolleyError(e.getMessage()));
            }

            private static void handleSuccess(Call call, String requestUrl, JSONObject posts, JSONObject json, Listener<JSONObject> successListener) {
                logResponse(call, requestUrl, posts, json);
                // On success the listener receives only a nested object from the response, not the
                // full JSON; optJSONObject yields null when that key is missing or is not an
                // object.
                successListener.onResponse(json.optJSONObject(StringDecoder.decode("")));
            }

            private static void handleServerError(Call call, String requestUrl, JSONObject posts, JSONObject json, ErrorListener errorListener, StarbabaServerError error) {
                logResponse(call, requestUrl, posts, json);
                errorListener.onErrorResponse(error);
            }

            private static void handleNullBody(Call call, String requestUrl, JSONObject posts, NullPointerException e, ErrorListener errorListener, VolleyError error) {
                logFailure(call, requestUrl, posts, e);
                errorListener.onErrorResponse(error);
            }

            private static void handleException(Call call, String requestUrl, JSONObject posts, Exception e, ErrorListener errorListener, VolleyError error) {
                logFailure(call, requestUrl, posts, e);
                errorListener.onErrorResponse(error);
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (errorListener != null) {
                    ThreadUtils.runInUIThread(() -> handleFailure(call, requestUrl, posts, e, errorListener));
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // Anything thrown in here, including a JSONException for text that is not a JSON
                // object or an IOException while reading the stream, lands in the catch below and
                // is reported as a ParseError.
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // The body text first goes through EncodeUtils.decode, matching the
                        // encoding applied to the request body, and the result must parse as a
                        // JSON object.
                        JSONObject json = new JSONObject(EncodeUtils.decode(body.string()));
                        int code = json.optInt(StringDecoder.decode(""));
                        // A code of 0 means success. optInt also yields 0 when the code field is
                        // missing or not numeric, so such a response takes the success path. Any
                        // other value, e.g. 5, becomes a StarbabaServerError that carries 5 and
                        // the server's message.
                        if (code == 0) {
                            if (successListener != null) {
                                ThreadUtils.runInUIThread(() -> handleSuccess(call, requestUrl, posts, json, successListener));
                            }
                        } else {
                            String message = json.optString(StringDecoder.decode(""));
                            StarbabaServerError error = new StarbabaServerError();
                            error.setErrorCode(code);
                            error.setMessage(message);
                            if (errorListener != null) {
                                ThreadUtils.runInUIThread(() -> handleServerError(call, requestUrl, posts, json, errorListener, error));
                            }
                        }
                    } else {
                        // A null body is reported like a parse failure. The NullPointerException
                        // is only created to be wrapped, never thrown, and its stack trace is
                        // copied so the ParseError points here.
                        NullPointerException e = new NullPointerException(StringDecoder.decode(""));
                        VolleyError error = new ParseError(e);
                        error.setStackTrace(e.getStackTrace());
                        if (errorListener != null) {
                            ThreadUtils.runInUIThread(() -> handleNullBody(call, requestUrl, posts, e, errorListener, error));
                        }
                    }
                } catch (Exception e) {
                    // The trace is printed only when logging is on, but the listener is notified
                    // either way.
                    if (LogUtils.isLogEnable()) {
                        e.printStackTrace();
                    }
                    VolleyError error = new ParseError(e);
                    error.setStackTrace(e.getStackTrace());
                    if (errorListener != null) {
                        ThreadUtils.runInUIThread(() -> handleException(call, requestUrl, posts, e, errorListener, error));
                    }
                }
            }
        });
    }
}
