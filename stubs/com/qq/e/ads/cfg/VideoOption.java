/* Stand-in for Tencent GDT's ad SDK (not served; see com.qq.e.comm.pi.AdData): how an ad's video plays; the stand-in plays none. */
package com.qq.e.ads.cfg;

public class VideoOption {

    public static class Builder {
        /**
         * Every option is dropped here, and build gives an empty VideoOption; the SDK's builder
         * keeps them.
         */
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
