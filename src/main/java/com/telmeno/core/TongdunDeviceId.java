/*
 * Starts FMAgent on a worker thread and hands the device id it yields to callers of
 * requestDeviceId. An id can come from the FMCallback, stored in callbackResult with code 0, or
 * from the onEvent call in initFm, stored in initResult with code 1; the callback result is
 * preferred. requestDeviceId answers at once when an id is known, either in memory or saved within
 * seven days, or when the stored delay is 0. Otherwise it queues the callback until deliverResult
 * receives a non-empty id or the delay expires. resultDelivered makes the first of those two paths
 * answer the queue for the current request.
 */
package com.telmeno.core;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.TDOption;
import cn.tongdun.android.shell.inter.FMCallback;

import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.deviceActivate.controller.BlackPkgNetController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdPreferences;
import unnamed.StringDecoder;

public class TongdunDeviceId {

    public static final String LOG_TAG = StringDecoder.decode("");
    /**
     * first is the device id and second the source code: 0 for the FMCallback, 1 for the onEvent
     * call in initFm.
     */
    public static Pair<String, Integer> callbackResult;
    public static Pair<String, Integer> initResult;
    /**
     * Set when the class loads and reset by init; every elapsed time reported here is measured
     * from it.
     */
    public static long startTime = SystemClock.elapsedRealtime();
    private static String lastResult;
    /**
     * CopyOnWriteArrayList lets requestDeviceId add callbacks while another thread copies the list
     * and removes delivered entries.
     */
    private static final List<ResultCallback> pendingCallbacks = new CopyOnWriteArrayList<ResultCallback>();
    /**
     * Reset to false by each requestDeviceId. deliverResult and flushPending each compareAndSet
     * it, so only the first of them answers the queued callbacks.
     */
    private static final AtomicBoolean resultDelivered = new AtomicBoolean(false);

    public static void recordElapsed(long elapsed) {
        String msg = StringDecoder.decode("") + elapsed;
        LogUtils.logi(LOG_TAG, msg);
        AdPreferences.setLongValue(elapsed);
    }

    public interface ResultCallback {
        void onResult(String deviceId);
    }

    public static void init(final Context context) {
        LogUtils.logi(LOG_TAG, StringDecoder.decode(""));
        startTime = SystemClock.elapsedRealtime();
        // Installed-package and sensor collection are turned off in the builder. The callback
        // saves a non-empty id in AdPreferences and calls requestBlackPkg even when the id is
        // empty.
        TDOption tdOption = new FMAgent.Builder()
                .production(true)
                .disableInstallPackageList()
                .disableSensor()
                .callback(new FMCallback() {
                    @Override
                    public void onEvent(String s) {
                        String msg = StringDecoder.decode("") + s;
                        LogUtils.logi(StringDecoder.decode(""), msg);
                        callbackResult = new Pair<>(s, 0);
                        deliverResult(s, 0, startTime);
                        if (!TextUtils.isEmpty(s)) {
                            AdPreferences.setValue(s);
                        }
                        BlackPkgNetController blackPkgNetController = new BlackPkgNetController(context);
                        blackPkgNetController.requestBlackPkg(s, null, null);
                    }
                })
                .build();

        // FMAgent initialization and the onEvent call run on a worker thread so that init returns
        // without waiting.
        ThreadUtils.runInGlobalWorkThread(() -> {
            initFm(context, tdOption);
        });
        LogUtils.logi(LOG_TAG, StringDecoder.decode(""));
    }

    private static void initFm(final Context context, TDOption tdOption) {
        FMAgent.init(context, tdOption);
        String deviceId = FMAgent.onEvent(context);
        String msg = StringDecoder.decode("") + deviceId;
        LogUtils.logi(LOG_TAG, msg);
        initResult = new Pair<>(deviceId, 1);
        deliverResult(deviceId, 1, startTime);
    }

    public static void requestDeviceId(ResultCallback callback) {
        String msg1 = StringDecoder.decode("") + callback;
        LogUtils.logi(LOG_TAG, msg1);
        resultDelivered.set(false);
        // A null callback sets the flag, so callbacks queued by earlier calls are not answered by
        // deliverResult or flushPending until a later requestDeviceId resets it.
        if (callback == null) {
            resultDelivered.set(true);
            return;
        }
        String deviceId = getCachedId();
        if (TextUtils.isEmpty(deviceId)) {
            long time = AdPreferences.getValueTime();
            // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, which fits in an int. An id saved within
            // the last seven days is used when memory holds none.
            if ((System.currentTimeMillis() - time) < 7 * 24 * 60 * 60 * 1000) {
                deviceId = AdPreferences.getValue();
                String msg = StringDecoder.decode("") + deviceId;
                LogUtils.logi(LOG_TAG, msg);
            } else {
                LogUtils.logi(LOG_TAG, StringDecoder.decode(""));
            }
        }
        long delay = AdPreferences.getLongValue();
        String msg = StringDecoder.decode("") + delay;
        LogUtils.logi(LOG_TAG, msg);
        // Only an empty id with a non-zero delay is queued; for example, a delay of 3000 flushes
        // after 3000 ms unless an id arrives first. Otherwise the callback is answered at once,
        // even with an empty string.
        if (TextUtils.isEmpty(deviceId) && delay != 0) {
            pendingCallbacks.add(callback);
            ThreadUtils.runInGlobalWorkThreadDelay(() -> {
                flushPending();
            }, delay);
        } else {
            resultDelivered.set(true);
            lastResult = deviceId;
            callback.onResult(deviceId);
            EventReporter.reportFlagCodeTime(false, -1, SystemClock.elapsedRealtime() - startTime);
            String msgRes = StringDecoder.decode("") + deviceId;
            LogUtils.logi(LOG_TAG, msgRes);
        }

    }

    /**
     * Prefers the FMCallback result, reports a cache hit with that result's source code, and
     * returns an empty string when neither result exists.
     */
    private static String getCachedId() {
        String res = "";
        if (callbackResult != null) {
            EventReporter.reportFlagCodeTime(true, callbackResult.second, SystemClock.elapsedRealtime() - startTime);
            res = callbackResult.first;
        } else if (initResult != null) {
            EventReporter.reportFlagCodeTime(true, initResult.second, SystemClock.elapsedRealtime() - startTime);
            res = initResult.first;
        }
        return res;
    }

    private static void deliverResult(String deviceId, int resCode, long startTime) {
        // Queued callbacks are answered only with a non-empty id, and only if this call wins the
        // compareAndSet.
        if (!TextUtils.isEmpty(deviceId) && pendingCallbacks.size() > 0 && resultDelivered.compareAndSet(false, true)) {
            lastResult = deviceId;
            // Works from a snapshot and then removes just those entries, so callbacks added during
            // the loop stay queued.
            List<ResultCallback> callbacks = new ArrayList<ResultCallback>(pendingCallbacks);
            for (ResultCallback cb : callbacks) {
                cb.onResult(deviceId);
            }
            pendingCallbacks.removeAll(callbacks);
            EventReporter.reportFlagCodeTime(false, -1, SystemClock.elapsedRealtime() - startTime);
            String msg = StringDecoder.decode("") + deviceId + StringDecoder.decode("") + resCode;
            LogUtils.logi(LOG_TAG, msg);
        }
        // A non-empty id is reported whether or not any callbacks were waiting, and the timing
        // event below is sent on every call.
        if (!TextUtils.isEmpty(deviceId)) {
            StatReportController reportController = new StatReportController(AdStatsReporter.getApplication());
            reportController.reportEvent(deviceId, resCode);
        }
        EventReporter.reportFlagTimeCode(false, SystemClock.elapsedRealtime() - startTime, resCode);
    }

    /**
     * Runs after the delay. If no id arrived, getCachedId returns an empty string and the queued
     * callbacks receive it.
     */
    private static void flushPending() {
        if (pendingCallbacks.size() < 1 || !resultDelivered.compareAndSet(false, true)) {
            return;
        }
        String deviceId = getCachedId();
        lastResult = deviceId;
        List<ResultCallback> callbacks = new ArrayList<ResultCallback>(pendingCallbacks);
        for (ResultCallback cb : callbacks) {
            cb.onResult(deviceId);
        }
        String msg = StringDecoder.decode("") + deviceId + StringDecoder.decode("") + callbacks.size();
        LogUtils.logi(LOG_TAG, msg);
        pendingCallbacks.removeAll(callbacks);
        EventReporter.reportFlagCodeTime(false, -1, SystemClock.elapsedRealtime() - startTime);
    }

}
