/* Stand-in for Tencent GDT's ad SDK (not served; see com.qq.e.comm.pi.AdData): what the SDK's server sends the app's server with a reward. */
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {

    public static class Builder {
        /**
         * The user id and custom data are dropped here, unlike the SDK's builder.
         */
        public Builder setUserId(String userId) {
            return this;
        }

        public Builder setCustomData(String customData) {
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions();
        }
    }
}
