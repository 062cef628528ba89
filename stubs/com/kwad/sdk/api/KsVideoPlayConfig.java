/*
 * Stand-in for Kuaishou's ad SDK (not served): how a video ad is played (orientation, sound). The stand-in's
 * videos play at once and silently, whatever it says.
 */
package com.kwad.sdk.api;

public class KsVideoPlayConfig {

    public void setVideoSoundEnable(boolean enable) {
    }

    public static class Builder {

        public Builder showLandscape(boolean landscape) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
