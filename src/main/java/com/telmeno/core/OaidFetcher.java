/*
 * Fetches an ID string through the shuzilm Main library and reports it to an OaidListener, with a
 * three-second timeout as a fallback. start posts the timeout on the main looper, initializes and
 * configures Main, then asks for the ID on a worker thread 200 ms later. The result handler and
 * the timeout each take the listener under the object lock and set it to null, so the listener
 * gets at most one callback, from whichever runs first.
 */
package com.telmeno.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import unnamed.StringDecoder;

public class OaidFetcher {

    private Handler timeoutHandler;

    private Runnable timeoutTask;

    /**
     * Returns at once when the result handler already took the listener; otherwise reports error
     * 500 and clears the listener.
     */
    private synchronized void onTimeout() {
        if (listener == null) {
            return;
        }
        listener.OnError(500);
        LogUtils.loge(null, StringDecoder.decode(""));
        listener = null;
    }


    public interface OaidListener {
        void OnOAIDAvalid(@NonNull String id);
        void OnError(int code);
    }
    private  OaidListener listener;
    public OaidFetcher(OaidListener listener) {
        this.listener = listener;
    }
    public void start(final Context context, String appId) {
        // 超时兜底：3 秒后仍未拿到 OAID 则回调错误
        timeoutHandler = new Handler(Looper.getMainLooper());
        timeoutTask = () -> onTimeout();
        timeoutHandler.postDelayed(timeoutTask, 3000);
        Main.init(context, appId);
        Main.setConfig(StringDecoder.decode(""),StringDecoder.decode(""));
        Main.setConfig(StringDecoder.decode(""),StringDecoder.decode(""));
        ThreadUtils.runInGlobalWorkThreadDelay(new Runnable() {
            @Override
            public void run() {
                Main.getOpenAnmsID(context, new Listener() {
                    @Override
                    public void handler(String paramString) {
                        // Cancels the pending timeout so it cannot report an error after a result
                        // arrives.
                        if (timeoutHandler != null) {
                            timeoutHandler.removeCallbacks(timeoutTask);
                            timeoutTask = null;
                            timeoutHandler = null;
                        }
                        OaidListener listener;
                        synchronized (OaidFetcher.this) {
                            listener = OaidFetcher.this.listener;
                            OaidFetcher.this.listener = null;
                        }
                        // Accepts any non-empty string that differs from three rejected values;
                        // anything else is reported as error -1.
                        if (!TextUtils.isEmpty(paramString) && !StringDecoder.decode("").equals(paramString)
                                && !StringDecoder.decode("").equals(paramString)
                                && !StringDecoder.decode("").equals(paramString)) {
                            LogUtils.loge(null,StringDecoder.decode("") + paramString);
                            // The listener is null when the timeout already fired, and then the
                            // result is only logged.
                            if(listener!=null) {
                                listener.OnOAIDAvalid(paramString);
                            }
                        } else {
                            LogUtils.loge(null,StringDecoder.decode("") + paramString);
                            if(listener!=null) {
                                listener.OnError(-1);
                            }
                        }
                    }
                });
            }
        }, 200);
    }

}
