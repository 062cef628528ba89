/*
 * Carries one position's load summary as private fields with getters only; nothing in this class
 * changes them after construction.
 */
package com.telmeno.core.adcore.ad.statistics.bean;

/** The summary of an ad position's loads: counts, cache pool and results. */
public class AdSummaryBean {
    /**
     * Ids and names are Strings that stay null until set.
     */
    private String adPosId;
    private int adPositionType;
    private String adPosName;
    private int adType;
    private int allCacheCount;
    private int cacheAdapterCount;
    private String cachePoolInfo;
    private int cachePoolSize;
    /**
     * The eCPMs here start at 0.0 when unset, unlike StatisticsAdBean's placement eCPMs, which
     * start at -1.
     */
    private double ecpm;
    private double ecpmReveal;
    private String eventDetail;
    private String eventType;
    private String extraInfo;
    private int fillCount;
    private int loadingType;
    private String placementId;
    private long preDownloadTime;
    private int preloadMode;
    private int requestCount;
    /**
     * Int fields read 0 when never set, so a result or count of 0 cannot be told apart from an
     * unset one here.
     */
    private int result;
    private String sessionId;
    private int showCount;
    private String sourceId;
    private String stgId;
    private String vAdPosId;
    private String vAdPosName;

    public String getAdPosId() {
        return adPosId;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public int getAdType() {
        return adType;
    }

    public int getAllCacheCount() {
        return allCacheCount;
    }

    public int getCacheAdapterCount() {
        return cacheAdapterCount;
    }

    public String getCachePoolInfo() {
        return cachePoolInfo;
    }

    public int getCachePoolSize() {
        return cachePoolSize;
    }

    public double getEcpm() {
        return ecpm;
    }

    public double getEcpmReveal() {
        return ecpmReveal;
    }

    public String getEventDetail() {
        return eventDetail;
    }

    public String getEventType() {
        return eventType;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public int getFillCount() {
        return fillCount;
    }

    public int getLoadingType() {
        return loadingType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public long getPreDownloadTime() {
        return preDownloadTime;
    }

    public int getPreloadMode() {
        return preloadMode;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public int getResult() {
        return result;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getShowCount() {
        return showCount;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getStgId() {
        return stgId;
    }

    /**
     * By the JavaBeans naming rules getVAdPosId names the property VAdPosId, with a capital V,
     * while StatisticsAdBean's getvAdPosId names vAdPosId. A getter-based JSON mapping may thus
     * give the two beans different keys.
     */
    public String getVAdPosId() {
        return vAdPosId;
    }

    /**
     * Same capital-V property naming as getVAdPosId.
     */
    public String getVAdPosName() {
        return vAdPosName;
    }
}
