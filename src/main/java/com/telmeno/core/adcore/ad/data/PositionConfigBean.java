/*
 * A data holder shaped like the server's data for one ad position: its id, an ordered list of
 * loader items and three limit settings, each with a getter and setter. The nested
 * PositionConfigItem describes one loader. Values are kept as parsed and never checked, so lists
 * and strings are null until set.
 */
package com.telmeno.core.adcore.ad.data;

import com.telmeno.core.adcore.global.AdSourceType;

import java.util.List;

/** An ad position's config as the server gives it: its loaders in the order they are tried, and its limits. */
public class PositionConfigBean {
    private String positionId;
    /**
     * Null until set. Callers that walk the loaders must handle a missing list.
     */
    private List<PositionConfigItem> items;
    /**
     * The limits, kept as sent: a strategy string and lists of ad ids and platforms. This class
     * applies none of them.
     */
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
        /**
         * The network as a free string, unlike adType, which is an AdSourceType enum value.
         */
        private String sourceType;
        private AdSourceType adType;
        private String placementId;
        /**
         * bidding and the number and flag fields below default to false or 0 when the server
         * leaves them out. For example, a missing volumeMode reads as 0, the network's default.
         */
        private boolean bidding;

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

        /** Whether the network's price for this loader is asked (client bidding). */
        public boolean isBidding() {
            return bidding;
        }

        public void setBidding(boolean bidding) {
            this.bidding = bidding;
        }

        /** The ad's type number in the server's numbering; 5: an ad whose price is bid for. */
        private int adTypeNumber;
        /** The position's kind as the server numbers it; it also picks which of a network's loaders of the ad
         * type serves the position (see AdLoaderManager.byPositionType). */
        private int adPositionType;
        /** Video sound: 0 the network's default, 1 muted, 2 with sound. */
        private int volumeMode;
        /** The network renders the feed ad from its template (an express ad), not the app from the ad's data. */
        private boolean express;
        /**
         * adStyle and useIcon are plain values; nothing here links them to the other fields.
         */
        private int adStyle;
        private boolean useIcon;

        public int getAdTypeNumber() {
            return adTypeNumber;
        }

        public void setAdTypeNumber(int adTypeNumber) {
            this.adTypeNumber = adTypeNumber;
        }

        public int getAdPositionType() {
            return adPositionType;
        }

        public void setAdPositionType(int adPositionType) {
            this.adPositionType = adPositionType;
        }

        public int getVolumeMode() {
            return volumeMode;
        }

        public void setVolumeMode(int volumeMode) {
            this.volumeMode = volumeMode;
        }

        public boolean isExpress() {
            return express;
        }

        public void setExpress(boolean express) {
            this.express = express;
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
