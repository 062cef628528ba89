/*
 * Tracks ad-clicked apps that are not installed yet, polls on a background HandlerThread, and
 * reports the click's statistics with the install flag set once the package appears. When install
 * checking is enabled, enqueue stores an item keyed by package name and schedules an immediate
 * poll, while resumeChecks restarts polling for records that the constructor restored from MMKV.
 * checkPending drops expired and installed entries, reports the installed ones, saves the map
 * asynchronously, and reschedules itself every 60 s while entries remain. pendingApps is shared by
 * the caller thread, the poll thread and the executor, and the synchronized methods guard it.
 */
package com.telmeno.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.CommonCachedExecutors;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.StringDecoder;
import com.telmeno.core.base.utils.MMKVUtils;

/**
 * 延迟安装校验管理器。
 * 维护待校验安装的应用，定期轮询，在检测到安装后上报。
 */
public class PendingInstallManager {

    private static final String TAG = StringDecoder.decode("");
    private static final String KEY_PENDING_STATE = StringDecoder.decode("");
    private static final String KEY_PENDING_LIST = StringDecoder.decode("");

    /** 单例实例。 */
    public static PendingInstallManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Keyed by package name, so a second enqueue for the same package replaces the earlier record
     * and its click time.
     */
    private final Map<String, InstallCheckRecord> pendingApps = new HashMap<>();
    private PollThread pollThread;
    private final MMKV store = MMKVUtils.mmkvWithID(StringDecoder.decode(""));

    /**
     * A missing or empty stored string leaves the map empty.
     */
    private PendingInstallManager() {
        String persisted = store.decodeString(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(persisted)) {
            Type type = new TypeToken<Map<String, InstallCheckRecord>>() {}.getType();
            Map<String, InstallCheckRecord> restored = GsonUtils.fromJson(persisted, type);
            if (restored != null) {
                pendingApps.putAll(restored);
            }
        }
    }

    private synchronized void addPending(PendingInstallItem item) {
        InstallCheckRecord record = new InstallCheckRecord();
        String packageName = item.getPackageName();
        // An app that is already installed is neither tracked nor reported.
        if (AppUtils.isAppInstalled(packageName)) {
            LogUtils.logi(TAG, packageName + StringDecoder.decode(""));
            return;
        }
        record.setAppPackageName(packageName);
        record.setClickTime(item.getClickTime());
        record.setPayload(GsonUtils.toJson(item.statisticsBean));
        pendingApps.put(packageName, record);
        schedulePoll();
    }

    private synchronized void checkPending() {
        if (pendingApps.isEmpty()) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            return;
        }
        LogUtils.logi(TAG, StringDecoder.decode(""));
        if (AdStatsReporter.isDebug()) {
            LogUtils.logi(TAG, StringDecoder.decode("") + pendingApps);
        }
        // Keys to drop are collected and removed after the loop, because removing map entries
        // while iterating keySet would throw ConcurrentModificationException.
        Iterator<String> iterator = pendingApps.keySet().iterator();
        ArrayList<String> removal = new ArrayList<>();
        while (iterator.hasNext()) {
            String pkg = iterator.next();
            // Expiry is checked before install, so an app installed more than 72 h after the click
            // is dropped without a report.
            if (pendingApps.get(pkg).isExpired()) {
                LogUtils.logi(TAG, pkg + StringDecoder.decode(""));
                removal.add(pkg);
                continue;
            }
            if (AppUtils.isAppInstalled(pkg)) {
                LogUtils.logi(TAG, pkg + StringDecoder.decode(""));
                String payloadJson = pendingApps.get(pkg).getPayload();
                // A record without a payload is removed without any report.
                if (payloadJson != null) {
                    StatisticsAdBean bean = GsonUtils.fromJson(payloadJson, StatisticsAdBean.class);
                    bean.setInstall(true);
                    StatisticsReporter.reportAdClickEvent(bean);
                }
                removal.add(pkg);
            } else {
                LogUtils.logi(TAG, pkg + StringDecoder.decode(""));
            }
        }
        for (String pkg : removal) {
            pendingApps.remove(pkg);
        }
        // The save runs on the executor, and because persist is synchronized it waits until this
        // check releases the lock.
        persistAsync();
        if (!pendingApps.isEmpty()) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            // While entries remain, the next check is scheduled 60 s later.
            pollThread.postTask(60000L);
        } else {
            LogUtils.logi(TAG, StringDecoder.decode(""));
        }
    }

    private synchronized void persist() {
        store.encode(KEY_PENDING_LIST, GsonUtils.toJson(pendingApps));
    }

    /**
     * The poll thread is created once and reused; postTask cancels any queued check, so at most
     * one check waits at a time.
     */
    private synchronized void schedulePoll() {
        if (pollThread == null) {
            Runnable runnable = () -> PendingInstallManager.this.checkPending();
            pollThread = new PollThread(runnable);
            pollThread.startThread();
        }
        if (!pendingApps.isEmpty()) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            // A delay of 0 runs the check as soon as the poll thread is free.
            pollThread.postTask(0L);
        }
    }

    private void persistAsync() {
        CommonCachedExecutors.getInstance().execute(() -> PendingInstallManager.this.persist());
    }

    public void resumeChecks() {
        boolean enabled = AdStatsReporter.getInstance().isInstallCheckEnabled();
        if (!enabled) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            return;
        }
        if (pendingApps.isEmpty()) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            return;
        }
        schedulePoll();
    }

    public void enqueue(PendingInstallItem item) {
        boolean enabled = AdStatsReporter.getInstance().isInstallCheckEnabled();
        if (!enabled) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            return;
        }
        if (item == null) {
            return;
        }
        addPending(item);
    }

    private static class PollThread extends HandlerThread {
        private Handler handler;
        private final Runnable task;

        public PollThread(Runnable task) {
            super(StringDecoder.decode(""));
            this.task = task;
        }

        /**
         * getLooper blocks until the started thread has prepared its looper, so the handler is
         * ready before postTask is first called.
         */
        private void startThread() {
            start();
            if (handler == null) {
                handler = new Handler(getLooper());
            }
        }

        private void postTask(long delay) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(task, delay);
        }
    }

    /**
     * The holder class builds the instance on the first getInstance call, and class initialization
     * makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final PendingInstallManager instance = new PendingInstallManager();
    }
}
