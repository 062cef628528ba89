/*
 * Stand-in for Kuaishou's ad SDK (not served): what a load asks for — the position id, the count of ads, their
 * width, the reward's extra data and the bid response the ad is loaded with.
 */
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {
    long posId;
    int adNum;
    int width;
    Map<String, String> rewardCallbackExtraData;
    String bidResponse;

    public static class Builder {
        private final KsScene scene = new KsScene();

        public Builder(long posId) {
            scene.posId = posId;
        }

        public Builder adNum(int adNum) {
            scene.adNum = adNum;
            return this;
        }

        public Builder width(int width) {
            scene.width = width;
            return this;
        }

        public Builder rewardCallbackExtraData(Map<String, String> data) {
            scene.rewardCallbackExtraData = data;
            return this;
        }

        public Builder setBidResponse(String bidResponse) {
            scene.bidResponse = bidResponse;
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
