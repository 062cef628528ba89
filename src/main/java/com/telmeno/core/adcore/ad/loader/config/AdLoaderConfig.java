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

    private int bidMode;
    private boolean admPriceReplaceDisabled;
    private boolean primeRitEnabled;

    /** How bidding networks price their ads: 1 is server-to-server bidding before the load. */
    public int getBidMode() {
        return bidMode;
    }

    /** Whether a won bid's ad keeps its price macro instead of the price filled in. */
    public boolean isAdmPriceReplaceDisabled() {
        return admPriceReplaceDisabled;
    }

    /** Whether CSJ slots carry their prime rit and load sequence. */
    public boolean isPrimeRitEnabled() {
        return primeRitEnabled;
    }
}
