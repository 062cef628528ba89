package com.telmeno.core.adcore.ad.loader.config;

/** The ad-loading settings that the ad config gives for the whole app. */
public class AdLoaderConfig {
    private static final AdLoaderConfig instance = new AdLoaderConfig();
    private String configId;
    private boolean openShareEnabled;
    private Double openSharePrice;

    public static AdLoaderConfig getInstance() {
        return instance;
    }

    public String getConfigId() {
        return configId;
    }

    public static boolean isOpenShareEnabled() {
        return instance.openShareEnabled;
    }

    public static Double getOpenSharePrice() {
        return instance.openSharePrice;
    }

    /** How the networks' prices are bid for: 1 by the server (server-side bidding), else by the SDKs. */
    private int bidMode;

    public int getBidMode() {
        return bidMode;
    }
}
