/*
 * OkHttp event listener that times each call. The factory makes a fresh listener per call, so
 * startTime, set in callStart, belongs to that call alone; callEnd logs the URL with the elapsed
 * milliseconds, and callFailed logs the URL with the error's message.
 */
package com.telmeno.core.base.net.okhttp;

import com.telmeno.core.base.utils.log.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

import unnamed.StringDecoder;

/** Logs how long each OkHttp call takes. */
public class NetworkOkhttpListener extends EventListener {
    private long startTime;

    public static EventListener.Factory get() {
        return call -> new NetworkOkhttpListener();
    }

    @Override
    public void callStart(Call call) {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void callEnd(Call call) {
        LogUtils.logd(OkhttpNetRequest.TAG, StringDecoder.decode("") + call.request().url() + StringDecoder.decode("") + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        LogUtils.logd(OkhttpNetRequest.TAG, StringDecoder.decode("") + call.request().url() + StringDecoder.decode("") + ioe.getMessage());
    }
}
