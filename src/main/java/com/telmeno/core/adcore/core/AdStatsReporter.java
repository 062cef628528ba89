/*
 * Keeps, in static fields, the application, its settings and the device ids for the rest of the
 * SDK. init must run first: it stores the application and the parameters, then sets up the
 * key-value store, the ad source config cache, the image loader options and the log switch. Most
 * static getters dereference params or application, so they assume init has run. Device ids and
 * the enabled flag are set separately, while the foreground state lives on the single instance.
 */
package com.telmeno.core.adcore.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.StatisticsManager;
import com.tencent.mmkv.MMKV;

import unnamed.AdSourceConfigCache;

/**
 * The SDK's facade: the app, its settings and the device's ids.
 */
public class AdStatsReporter {
    private static Application application;
    private static SdkParams params;
    /**
     * Created once and handed out by getDeviceInfo, so ids set through setCdid and setOaid reach
     * every holder of it.
     */
    private static final DeviceInfo deviceInfo = new DeviceInfo();
    private static final AdStatsReporter instance = new AdStatsReporter();
    /**
     * True from class load until setEnabled changes it.
     */
    private static boolean enabled = true;
    /**
     * An instance field, so it is read and written only through getInstance.
     */
    private boolean foreground;
    private static String pageUrl;

    public static void init(Application app, SdkParams sdkParams) {
        application = app;
        params = sdkParams;
        // MMKV must be initialised with a context before any of its instances can be opened.
        MMKV.initialize(app);
        AdSourceConfigCache.init();
        ImageOptionUtils.init(app);
        // Read once here, so changing the debug flag in params later does not change the log
        // switch.
        LogUtils.setDebug(sdkParams.isDebug());
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Returns the application itself as the Context, so it outlives any activity; it is null
     * before init.
     */
    public static Context getContext() {
        return application;
    }

    public static SdkParams getParams() {
        return params;
    }

    public static AdStatsReporter getInstance() {
        return instance;
    }

    public static String getChannel() {
        return params.getChannel();
    }

    public static String getSubChannel() {
        return params.getSubChannel();
    }

    /** Turns the use of the Android id off or on; on, the events kept meanwhile are sent. */
    public static void setDisableAndroidId(boolean disable) {
        // Updates both the stored parameters and the statistics manager, so the two agree.
        params.setDisableAndroidId(disable);
        StatisticsManager.getIns(application).disableAndroidId(disable);
    }

    public static boolean isDebug() {
        return params.isDebug();
    }

    public boolean isInstallCheckEnabled() {
        return params.isInstallCheckEnabled();
    }

    public static DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public static void setCdid(String cdid) {
        deviceInfo.cdid = cdid;
    }

    public static void setOaid(String oaid) {
        deviceInfo.oaid = oaid;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /** The app came to the foreground. */
    public void onForeground() {
        foreground = true;
    }

    /** The app went to the background. */
    public void onBackground() {
        foreground = false;
    }

    public boolean isForeground() {
        return foreground;
    }

    /**
     * Shows the Android id in a plain dialog whose OK button only closes it; it needs a live
     * activity.
     */
    public static void showDeviceId(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(Machine.getAndroidId(activity))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** The page a route last named. */
    public static void setPageUrl(String url) {
        pageUrl = url;
    }

    /** The app's launcher activity, where routes go back to the app. */
    public static Class<?> getMainActivityClass() {
        // Asks the package manager for this app's launcher intent and loads the class named in its
        // component; returns null if that class cannot be loaded.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        try {
            return Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The app's id at Baidu's ad network (the app sid), as the app set it. */
    public String getBaiduAppSid() {
        return params.getBaiduAppSid();
    }

    /**
     * Changed only by AdStatsReporter's setters; both ids stay null until set.
     */
    public static class DeviceInfo {
        private String cdid;
        private String oaid;

        public String getCdid() {
            return cdid;
        }

        public String getOaid() {
            return oaid;
        }
    }
}
