/*
 * Settings facade: almost every getter reads live from the SdkParams held by AdStatsReporter, so
 * each answer reflects the params current at the call and nothing is cached here. Device ids come
 * from AdStatsReporter's device info, events go to StatisticsManager for the reporter's
 * application, and the SDK version is fixed in constants. The WeChat login callback is the only
 * state this object keeps, set and read through its pair of accessors.
 */
package com.telmeno.core.base.services;

import android.app.Application;

import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.core.SdkParams;
import com.telmeno.core.base.services.base.IModuleService;
import com.telmeno.core.base.wx.IWxLoginResultCallback;
import com.telmeno.core.statistics.StatisticsManager;

import org.json.JSONObject;

/**
 * The SDK's settings service: answers from the facade's params and device info.
 */
public class IModuleSceneAdService implements IModuleService {
    public static final String SDK_VERSION_NAME = "1.0.0";
    public static final int SDK_VERSION_CODE = 100;
    private IWxLoginResultCallback wxLoginCallback;

    /**
     * Empty, because every getter reads from AdStatsReporter on demand.
     */
    @Override
    public void init(Application application) {
    }

    /**
     * Fetched on every call rather than held, so a getter never sees params that were since
     * replaced.
     */
    private SdkParams params() {
        return AdStatsReporter.getParams();
    }

    public Application getApplication() {
        return AdStatsReporter.getApplication();
    }

    public int getNetMode() {
        return params().getNetMode();
    }

    public boolean isDebug() {
        return params().isDebug();
    }

    public boolean isOnlyPreInit() {
        return params().isOnlyPreInit();
    }

    public boolean isDisableAndroidId() {
        return params().isDisableAndroidId();
    }

    public String getMidInfoDeviceId() {
        return params().getMidInfoDeviceId();
    }

    public String getPrdId() {
        return params().getPrdId();
    }

    public String getActivityChannel() {
        return params().getActivityChannel();
    }

    /**
     * Returns the params' plain channel, whereas getActivityChannel returns the separate activity
     * channel.
     */
    public String getCurChannel() {
        return params().getChannel();
    }

    public String getStartFrom() {
        return params().getStartFrom();
    }

    public String getShumeiDeviceId() {
        return params().getShumeiDeviceId();
    }

    public String getAk() {
        return params().getAk();
    }

    public String getSk() {
        return params().getSk();
    }

    public String getSDKVersionName() {
        return SDK_VERSION_NAME;
    }

    public int getSDKVersionCode() {
        return SDK_VERSION_CODE;
    }

    public int getAppVersionCode() {
        return params().getAppVersionCode();
    }

    public int getAppPversionCode() {
        return params().getAppPversionCode();
    }

    /**
     * Answers from the params' uroi switch, not from any check that an SDK actually started.
     */
    public boolean hasCsjUroiSdkInit() {
        return params().isUroiEnabled();
    }

    public void trackEvent(String event, JSONObject properties) {
        StatisticsManager.getIns(getApplication()).doStatistics(event, properties);
    }

    public String getOaId() {
        return AdStatsReporter.getDeviceInfo().getOaid();
    }

    public String getCdId() {
        return AdStatsReporter.getDeviceInfo().getCdid();
    }

    /** The app's WeChat login hook; without one a WeChat login is not bound to the account. */
    public IWxLoginResultCallback getWxLoginCallback() {
        return wxLoginCallback;
    }

    public void setWxLoginCallback(IWxLoginResultCallback wxLoginCallback) {
        this.wxLoginCallback = wxLoginCallback;
    }
}
