/*
 * Holds app-wide load settings in one eagerly created instance, filled through its setters and
 * read by the loaders; BiddingAdLoader.isBiddingMode, for example, reads bidMode.
 */
package com.telmeno.core.adcore.ad.loader.config;

/** The ad-loading settings that the ad config gives for the whole app; the SDK's caller fills them. */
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

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    /**
     * Static and reading the single instance, while its setter is an instance method: set it
     * through getInstance().
     */
    public static boolean isOpenShareEnabled() {
        return instance.openShareEnabled;
    }

    public void setOpenShareEnabled(boolean openShareEnabled) {
        this.openShareEnabled = openShareEnabled;
    }

    /**
     * Null until a price is set, as the field is a boxed Double.
     */
    public static Double getOpenSharePrice() {
        return instance.openSharePrice;
    }

    public void setOpenSharePrice(Double openSharePrice) {
        this.openSharePrice = openSharePrice;
    }

    /**
     * bidMode starts at 0, so isBiddingMode stays false until the config sets 1.
     */
    private int bidMode;
    private boolean admPriceReplaceDisabled;
    private boolean primeRitEnabled;

    /** How bidding networks price their ads: 1 is server-to-server bidding before the load. */
    public int getBidMode() {
        return bidMode;
    }

    public void setBidMode(int bidMode) {
        this.bidMode = bidMode;
    }

    /** Whether a won bid's ad keeps its price macro instead of the price filled in. */
    public boolean isAdmPriceReplaceDisabled() {
        return admPriceReplaceDisabled;
    }

    public void setAdmPriceReplaceDisabled(boolean admPriceReplaceDisabled) {
        this.admPriceReplaceDisabled = admPriceReplaceDisabled;
    }

    /** Whether CSJ slots carry their prime rit and load sequence. */
    public boolean isPrimeRitEnabled() {
        return primeRitEnabled;
    }

    public void setPrimeRitEnabled(boolean primeRitEnabled) {
        this.primeRitEnabled = primeRitEnabled;
    }
}
