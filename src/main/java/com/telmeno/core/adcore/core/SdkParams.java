/*
 * Holds the settings the app builds, mutably, and all setters return this, so it can be built in
 * one chained expression and passed to AdStatsReporter.init. Nothing is checked or defaulted:
 * unset strings stay null, numbers 0 and flags false. AdStatsReporter keeps the same reference and
 * reads it through getters after init, and writes setDisableAndroidId back into it, so the object
 * stays live after start.
 */
package com.telmeno.core.adcore.core;

import unnamed.CdidCallback;

/**
 * The settings the app hands to the SDK at its start.
 */
public class SdkParams {
    private String prdId;
    private String appId;
    /**
     * Returned by AdStatsReporter.getChannel; null there until the app sets it.
     */
    private String channel;
    /**
     * Returned by AdStatsReporter.getSubChannel.
     */
    private String subChannel;
    private String activityChannel;
    private String startFrom;
    private String midInfoDeviceId;
    private String shumeiDeviceId;
    private String ak;
    private String sk;
    /**
     * Stored as given; no range is checked here.
     */
    private int netMode;
    private int appVersionCode;
    private int appPversionCode;
    /**
     * Read by AdStatsReporter.init to switch debug logging, and live by AdStatsReporter.isDebug.
     */
    private boolean debug;
    private boolean onlyPreInit;
    /**
     * Also written after start by AdStatsReporter.setDisableAndroidId, which passes the same value
     * on to the statistics manager.
     */
    private boolean disableAndroidId;
    private String configVersion;
    private boolean saveLogLocal;
    private boolean uroiEnabled;
    private String shuzilmAppKey;
    /**
     * Kept as the object the app hands in; null when none is given.
     */
    private CdidCallback cdidCallback;
    private String oaidConfig;
    /**
     * Read through AdStatsReporter.isInstallCheckEnabled.
     */
    private boolean installCheckEnabled;
    /**
     * Returned unchanged by AdStatsReporter.getBaiduAppSid.
     */
    private String baiduAppSid;

    public String getPrdId() {
        return prdId;
    }

    /**
     * Each setter stores its value unchecked and returns this for chaining; calling a setter again
     * overwrites the earlier value.
     */
    public SdkParams setPrdId(String prdId) {
        this.prdId = prdId;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public SdkParams setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public SdkParams setSubChannel(String subChannel) {
        this.subChannel = subChannel;
        return this;
    }

    public String getActivityChannel() {
        return activityChannel;
    }

    public SdkParams setActivityChannel(String activityChannel) {
        this.activityChannel = activityChannel;
        return this;
    }

    public String getStartFrom() {
        return startFrom;
    }

    public SdkParams setStartFrom(String startFrom) {
        this.startFrom = startFrom;
        return this;
    }

    public String getMidInfoDeviceId() {
        return midInfoDeviceId;
    }

    public SdkParams setMidInfoDeviceId(String midInfoDeviceId) {
        this.midInfoDeviceId = midInfoDeviceId;
        return this;
    }

    public String getShumeiDeviceId() {
        return shumeiDeviceId;
    }

    public SdkParams setShumeiDeviceId(String shumeiDeviceId) {
        this.shumeiDeviceId = shumeiDeviceId;
        return this;
    }

    public String getAk() {
        return ak;
    }

    public SdkParams setAk(String ak) {
        this.ak = ak;
        return this;
    }

    public String getSk() {
        return sk;
    }

    public SdkParams setSk(String sk) {
        this.sk = sk;
        return this;
    }

    public int getNetMode() {
        return netMode;
    }

    public SdkParams setNetMode(int netMode) {
        this.netMode = netMode;
        return this;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public SdkParams setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
        return this;
    }

    public int getAppPversionCode() {
        return appPversionCode;
    }

    public SdkParams setAppPversionCode(int appPversionCode) {
        this.appPversionCode = appPversionCode;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Set before init to affect logging, since init copies it to the log switch once; later
     * changes reach only isDebug.
     */
    public SdkParams setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isOnlyPreInit() {
        return onlyPreInit;
    }

    public SdkParams setOnlyPreInit(boolean onlyPreInit) {
        this.onlyPreInit = onlyPreInit;
        return this;
    }

    public boolean isDisableAndroidId() {
        return disableAndroidId;
    }

    /**
     * Calling this directly after start leaves the statistics manager unchanged;
     * AdStatsReporter.setDisableAndroidId updates both.
     */
    public SdkParams setDisableAndroidId(boolean disableAndroidId) {
        this.disableAndroidId = disableAndroidId;
        return this;
    }

    public String getConfigVersion() {
        return configVersion;
    }

    public SdkParams setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
        return this;
    }

    public boolean isSaveLogLocal() {
        return saveLogLocal;
    }

    public SdkParams setSaveLogLocal(boolean saveLogLocal) {
        this.saveLogLocal = saveLogLocal;
        return this;
    }

    public boolean isUroiEnabled() {
        return uroiEnabled;
    }

    public SdkParams setUroiEnabled(boolean uroiEnabled) {
        this.uroiEnabled = uroiEnabled;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public SdkParams setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getShuzilmAppKey() {
        return shuzilmAppKey;
    }

    public SdkParams setShuzilmAppKey(String shuzilmAppKey) {
        this.shuzilmAppKey = shuzilmAppKey;
        return this;
    }

    public CdidCallback getCdidCallback() {
        return cdidCallback;
    }

    /**
     * Stores the callback by reference; passing null clears it.
     */
    public SdkParams setCdidCallback(CdidCallback cdidCallback) {
        this.cdidCallback = cdidCallback;
        return this;
    }

    /** The Shuzilm app id for getting the OAID; without it the OAID comes from the identifier service. */
    public String getOaidConfig() {
        return oaidConfig;
    }

    public SdkParams setOaidConfig(String oaidConfig) {
        this.oaidConfig = oaidConfig;
        return this;
    }

    public boolean isInstallCheckEnabled() {
        return installCheckEnabled;
    }

    /**
     * Takes effect on the next read, since AdStatsReporter asks this object each time rather than
     * caching the value.
     */
    public SdkParams setInstallCheckEnabled(boolean installCheckEnabled) {
        this.installCheckEnabled = installCheckEnabled;
        return this;
    }

    public String getBaiduAppSid() {
        return baiduAppSid;
    }

    /**
     * Stored as given; an unset value makes AdStatsReporter.getBaiduAppSid return null.
     */
    public SdkParams setBaiduAppSid(String baiduAppSid) {
        this.baiduAppSid = baiduAppSid;
        return this;
    }
}
