package com.telmeno.core.adcore.ad.data;

import com.telmeno.core.adcore.global.AdSourceType;

import java.util.List;

/** An ad position's config as the server gives it: its loaders in the order they are tried, and its limits. */
public class PositionConfigBean {
    private String positionId;
    private List<PositionConfigItem> items;
    private String limitStg;
    private List<String> limitAdId;
    private List<String> limitPlatform;

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public List<PositionConfigItem> getItems() {
        return items;
    }

    public void setItems(List<PositionConfigItem> items) {
        this.items = items;
    }

    public String getLimitStg() {
        return limitStg;
    }

    public void setLimitStg(String limitStg) {
        this.limitStg = limitStg;
    }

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

    /** One loader of a position: the ad network, the kind of ad and the network's placement id. */
    public static class PositionConfigItem {
        private String sourceType;
        private AdSourceType adType;
        private String placementId;

        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        public AdSourceType getAdType() {
            return adType;
        }

        public void setAdType(AdSourceType adType) {
            this.adType = adType;
        }

        public String getPlacementId() {
            return placementId;
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }

        private int adPositionType;
        private int adStyle;
        private boolean useIcon;

        /** Which of the network's loaders of the ad type serves the position (see AdLoaderManager.byPositionType). */
        public int getAdPositionType() {
            return adPositionType;
        }

        public void setAdPositionType(int adPositionType) {
            this.adPositionType = adPositionType;
        }

        /** The template of the position's ad. */
        public int getAdStyle() {
            return adStyle;
        }

        public void setAdStyle(int adStyle) {
            this.adStyle = adStyle;
        }

        /** Whether a splash ad turns into a small window (its "icon") when it ends. */
        public boolean isUseIcon() {
            return useIcon;
        }

        public void setUseIcon(boolean useIcon) {
            this.useIcon = useIcon;
        }
    }
}
