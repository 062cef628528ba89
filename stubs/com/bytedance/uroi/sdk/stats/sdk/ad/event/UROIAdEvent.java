/*
 * Stand-in for ByteDance's UROI statistics SDK (not served): an ad event as its builder was given it.
 */
package com.bytedance.uroi.sdk.stats.sdk.ad.event;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;

public final class UROIAdEvent {
    public String placementId;
    public UROIAdEnum.Operate operate;
    public UROIAdEnum.ADN adn;
    public boolean ifPrice;
    public String eventIdCp;
    public String thirdSdkVersion;
    public String statisticsSdkAdId;
    public UROIAdEnum.UnionType unionType;
    public String price;

    public static final class Builder {
        private final UROIAdEvent event = new UROIAdEvent();

        public Builder ad_placement_id(String id) {
            event.placementId = id;
            return this;
        }

        public Builder ad_operate(UROIAdEnum.Operate operate) {
            event.operate = operate;
            return this;
        }

        public Builder ad_adn(UROIAdEnum.ADN adn) {
            event.adn = adn;
            return this;
        }

        public Builder if_price(boolean ifPrice) {
            event.ifPrice = ifPrice;
            return this;
        }

        public Builder event_id_cp(String id) {
            event.eventIdCp = id;
            return this;
        }

        public Builder ad_third_sdk_version(String version) {
            event.thirdSdkVersion = version;
            return this;
        }

        public Builder statisticssdk_ad_id(String id) {
            event.statisticsSdkAdId = id;
            return this;
        }

        public Builder ad_union_type(UROIAdEnum.UnionType unionType) {
            event.unionType = unionType;
            return this;
        }

        public Builder ad_price(String price) {
            event.price = price;
            return this;
        }

        public UROIAdEvent build() {
            return event;
        }
    }
}
