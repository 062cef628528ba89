/*
 * Holds what is reported about one ad load and show as private fields. Loaders write the few that
 * have setters (type, eCPM, app and ad details, request ids, the same-resource flags), and
 * everything is read through getters. Defaults come from the field initialisers: 0, false and
 * null, except the three placement eCPMs, which start at -1.
 */
package com.telmeno.core.adcore.ad.statistics.bean;

import org.json.JSONObject;

import java.util.List;

/** What the statistics report of one ad load and show: position, source, strategy, timings and results. */
public class StatisticsAdBean {
    private String adAppDeveloperName;
    private String adAppName;
    private String adAppPackageName;
    private long adClickTake;
    private long adCloseTake;
    private String adDesc;
    /**
     * Unlike the placement eCPMs below, this starts at 0, so a loader without a price reports 0.
     */
    private double adEcpm;
    private double adEcpmReveal;
    private String aderIds;
    private String adFromId;
    private long adImpressingTake;
    private long adImpressionTake;
    /**
     * adMode and the other int codes are plain ints that read 0 until set, so 0 also means unset.
     */
    private int adMode;
    private String adModule;
    private String adModuleName;
    private String adpoolAdposId;
    /**
     * Starts at -1, not 0, so a read before any value is set gives -1 while a real eCPM of 0 gives
     * 0.
     */
    private double adPoolCachePlacementEcpm = -1;
    private String adPosDbId;
    private String adPosId;
    private int adPositionType;
    private String adPositionTypeName;
    private String adPosName;
    private String adReflectionAbnormalClassName;
    private long adRequestTake;
    private long adRewardTake;
    private int adSdkVersionCode;
    private String adSdkVersionName;
    private int adStyle;
    private String adStyleName;
    private String adTitle;
    /**
     * Set once by AdLoader's constructor from the position config's type number.
     */
    private int adType;
    private String advertiser;
    /**
     * Also -1 until set, like adPoolCachePlacementEcpm and currentPlacementEcpm.
     */
    private double cachePlacementEcpm = -1;
    private String cachePlacementId;
    private int cachePlacementPriority;
    private String cachePoolStrWhenAdShow;
    private String cacheSourceId;
    private long cacheTake;
    private int configResultCode;
    private String configResultMessage;
    private String crowdId;
    /**
     * Written by BiddingAdLoader.setRequestIds along with placementRequestId, and there only from
     * a String value.
     */
    private String csjRequestId;
    private double currentPlacementEcpm = -1;
    private String currentPlacementId;
    private int currentPlacementPriority;
    private String currentSourceId;
    private double ecpmLimit;
    /**
     * Held by reference: the getter returns this same object, so changes made through it change
     * this bean.
     */
    private JSONObject eventDataJsonObject;
    private String fillAdpos;
    private int fillCount;
    private int fillType;
    private long finishRequestTime;
    private int impressionOrder;
    private String impressionType;
    /**
     * install is a primitive flag, false until set, while the three flags below are boxed.
     */
    private boolean install;
    /**
     * Boxed Booleans stay null until a setter runs, so a reader must check for null before
     * unboxing.
     */
    private Boolean isCilckSame;
    private Boolean isSameResource;
    private Boolean isShowWithView;
    /**
     * The limit lists are held by reference: the setters store the caller's list and the getters
     * return it, so bean and caller share it.
     */
    private List<String> limitAdId;
    private List<String> limitPlatform;
    private String limitStg;
    private int limitType;
    private int loadMode;
    private String mediation;
    private String mediationId;
    /**
     * getMSessionId names the property MSessionId under JavaBeans rules, distinct from sessionId
     * and the other session ids here.
     */
    private String mSessionId;
    private boolean openShare;
    private String placementId;
    private String placementRequestId;
    private String positionId;
    private boolean predict;
    private String predictEcpm;
    private String predictId;
    private int preloadType;
    /**
     * priority and weight are Strings, not numbers, so any parsing is left to readers.
     */
    private String priority;
    /**
     * A boxed Double, null until set, unlike the primitive eCPMs.
     */
    private Double promotionPrdEcpm;
    private String reqSessionId;
    private String sessionId;
    private int showLimit;
    private String sourceId;
    private boolean sourceRequestUpload;
    private String sourceSessionId;
    private long s2SRequestMaterialTake;
    private long s2SRequestPriceTake;
    private long startRequestTime;
    private String stgId;
    private String stgName;
    private String stgType;
    private long stratifyBestWaiting;
    private int targetAdWorkerHashCode;
    private int todayImpTimes;
    private int totalImpTimes;
    private int unitRequestNum;
    private int unitRequestType;
    private boolean useLocalStg;
    private String vAdPosId;
    private String vAdPosName;
    private String weight;

    public String getAdAppDeveloperName() {
        return adAppDeveloperName;
    }

    public String getAdAppName() {
        return adAppName;
    }

    public String getAdAppPackageName() {
        return adAppPackageName;
    }

    public long getAdClickTake() {
        return adClickTake;
    }

    public long getAdCloseTake() {
        return adCloseTake;
    }

    public String getAdDesc() {
        return adDesc;
    }

    /**
     * Read by AdLoader.getEcpm; BiddingAdLoader sets it to the bid price divided by 100.
     */
    public double getAdEcpm() {
        return adEcpm;
    }

    public void setAdEcpm(double adEcpm) {
        this.adEcpm = adEcpm;
    }

    public double getAdEcpmReveal() {
        return adEcpmReveal;
    }

    public String getAderIds() {
        return aderIds;
    }

    public String getAdFromId() {
        return adFromId;
    }

    public long getAdImpressingTake() {
        return adImpressingTake;
    }

    public long getAdImpressionTake() {
        return adImpressionTake;
    }

    public int getAdMode() {
        return adMode;
    }

    public String getAdModule() {
        return adModule;
    }

    public String getAdModuleName() {
        return adModuleName;
    }

    public String getAdpoolAdposId() {
        return adpoolAdposId;
    }

    /**
     * Returns -1 until a value is set.
     */
    public double getAdPoolCachePlacementEcpm() {
        return adPoolCachePlacementEcpm;
    }

    public String getAdPosDbId() {
        return adPosDbId;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public String getAdPositionTypeName() {
        return adPositionTypeName;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public String getAdReflectionAbnormalClassName() {
        return adReflectionAbnormalClassName;
    }

    public long getAdRequestTake() {
        return adRequestTake;
    }

    public long getAdRewardTake() {
        return adRewardTake;
    }

    public int getAdSdkVersionCode() {
        return adSdkVersionCode;
    }

    public String getAdSdkVersionName() {
        return adSdkVersionName;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public String getAdStyleName() {
        return adStyleName;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public int getAdType() {
        return adType;
    }

    /**
     * Called once by AdLoader's constructor; BaseAdLoader keeps the same config number in its own
     * adType field.
     */
    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    /**
     * Returns -1 when no value was set.
     */
    public double getCachePlacementEcpm() {
        return cachePlacementEcpm;
    }

    public String getCachePlacementId() {
        return cachePlacementId;
    }

    public int getCachePlacementPriority() {
        return cachePlacementPriority;
    }

    public String getCachePoolStrWhenAdShow() {
        return cachePoolStrWhenAdShow;
    }

    public String getCacheSourceId() {
        return cacheSourceId;
    }

    public long getCacheTake() {
        return cacheTake;
    }

    public int getConfigResultCode() {
        return configResultCode;
    }

    public String getConfigResultMessage() {
        return configResultMessage;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public String getCsjRequestId() {
        return csjRequestId;
    }

    /**
     * Returns -1 until a value is set, as its field starts there.
     */
    public double getCurrentPlacementEcpm() {
        return currentPlacementEcpm;
    }

    public String getCurrentPlacementId() {
        return currentPlacementId;
    }

    public int getCurrentPlacementPriority() {
        return currentPlacementPriority;
    }

    public String getCurrentSourceId() {
        return currentSourceId;
    }

    public double getEcpmLimit() {
        return ecpmLimit;
    }

    /**
     * Returns the stored object itself, or null when none was set.
     */
    public JSONObject getEventDataJsonObject() {
        return eventDataJsonObject;
    }

    public String getFillAdpos() {
        return fillAdpos;
    }

    public int getFillCount() {
        return fillCount;
    }

    public int getFillType() {
        return fillType;
    }

    /**
     * A long that reads 0 until set, like startRequestTime.
     */
    public long getFinishRequestTime() {
        return finishRequestTime;
    }

    public int getImpressionOrder() {
        return impressionOrder;
    }

    public String getImpressionType() {
        return impressionType;
    }

    public boolean isInstall() {
        return install;
    }

    public void setInstall(boolean install) {
        this.install = install;
    }

    /**
     * Null until setIsCilckSame runs; unboxing it without a check throws NullPointerException.
     */
    public Boolean getIsCilckSame() {
        return isCilckSame;
    }

    public Boolean getIsSameResource() {
        return isSameResource;
    }

    public Boolean getIsShowWithView() {
        return isShowWithView;
    }

    /**
     * Returns the very list that setLimitAdId stored, or null.
     */
    public List<String> getLimitAdId() {
        return limitAdId;
    }

    public void setLimitAdId(List<String> limitAdId) {
        this.limitAdId = limitAdId;
    }

    public List<String> getLimitPlatform() {
        return limitPlatform;
    }

    public void setLimitPlatform(List<String> limitPlatform) {
        this.limitPlatform = limitPlatform;
    }

    public String getLimitStg() {
        return limitStg;
    }

    public void setLimitStg(String limitStg) {
        this.limitStg = limitStg;
    }

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public int getLoadMode() {
        return loadMode;
    }

    public String getMediation() {
        return mediation;
    }

    public String getMediationId() {
        return mediationId;
    }

    public String getMSessionId() {
        return mSessionId;
    }

    /**
     * This flag belongs to one ad's statistics, apart from the app-wide
     * AdLoaderConfig.isOpenShareEnabled.
     */
    public boolean isOpenShare() {
        return openShare;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * BiddingAdLoader.setRequestIds sets this when the ad's extra info holds a String under its
     * key.
     */
    public String getPlacementRequestId() {
        return placementRequestId;
    }

    public String getPositionId() {
        return positionId;
    }

    public boolean isPredict() {
        return predict;
    }

    public String getPredictEcpm() {
        return predictEcpm;
    }

    public String getPredictId() {
        return predictId;
    }

    public int getPreloadType() {
        return preloadType;
    }

    public String getPriority() {
        return priority;
    }

    /**
     * May return null; unboxing it into a double without a check throws NullPointerException.
     */
    public Double getPromotionPrdEcpm() {
        return promotionPrdEcpm;
    }

    public String getReqSessionId() {
        return reqSessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getShowLimit() {
        return showLimit;
    }

    public String getSourceId() {
        return sourceId;
    }

    public boolean isSourceRequestUpload() {
        return sourceRequestUpload;
    }

    public String getSourceSessionId() {
        return sourceSessionId;
    }

    public long getStartRequestTime() {
        return startRequestTime;
    }

    public String getStgId() {
        return stgId;
    }

    public String getStgName() {
        return stgName;
    }

    public String getStgType() {
        return stgType;
    }

    public long getStratifyBestWaiting() {
        return stratifyBestWaiting;
    }

    public int getTargetAdWorkerHashCode() {
        return targetAdWorkerHashCode;
    }

    public int getTodayImpTimes() {
        return todayImpTimes;
    }

    public int getTotalImpTimes() {
        return totalImpTimes;
    }

    public int getUnitRequestNum() {
        return unitRequestNum;
    }

    public int getUnitRequestType() {
        return unitRequestType;
    }

    public boolean isUseLocalStg() {
        return useLocalStg;
    }

    /**
     * The getter's lowercase v makes the JavaBeans property vAdPosId, while AdSummaryBean's
     * getVAdPosId gives VAdPosId.
     */
    public String getvAdPosId() {
        return vAdPosId;
    }

    public String getvAdPosName() {
        return vAdPosName;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Like the other take fields, these longs read 0 until set.
     */
    public long getS2SRequestMaterialTake() {
        return s2SRequestMaterialTake;
    }

    public long getS2SRequestPriceTake() {
        return s2SRequestPriceTake;
    }

    /**
     * BaseAdLoader.fillAdInfo and BiddingAdLoader.collectAdInfo are the hooks that copy the loaded
     * ad's app and title details through these setters before a show.
     */
    public void setAdAppName(String adAppName) {
        this.adAppName = adAppName;
    }

    public void setAdAppDeveloperName(String adAppDeveloperName) {
        this.adAppDeveloperName = adAppDeveloperName;
    }

    public void setAdAppPackageName(String adAppPackageName) {
        this.adAppPackageName = adAppPackageName;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public void setAdReflectionAbnormalClassName(String adReflectionAbnormalClassName) {
        this.adReflectionAbnormalClassName = adReflectionAbnormalClassName;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setPlacementRequestId(String placementRequestId) {
        this.placementRequestId = placementRequestId;
    }

    /**
     * These three store the boxed value as given, so passing null returns the field to unset.
     */
    public void setIsShowWithView(Boolean isShowWithView) {
        this.isShowWithView = isShowWithView;
    }

    public void setIsSameResource(Boolean isSameResource) {
        this.isSameResource = isSameResource;
    }

    public void setIsCilckSame(Boolean isCilckSame) {
        this.isCilckSame = isCilckSame;
    }

    /**
     * Written with placementRequestId by BiddingAdLoader.setRequestIds, each on its own, so one
     * may be set and the other left null.
     */
    public void setCsjRequestId(String csjRequestId) {
        this.csjRequestId = csjRequestId;
    }
}
