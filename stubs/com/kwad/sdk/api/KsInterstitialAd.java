/*
 * Stand-in for Kuaishou's ad SDK (not served): an interstitial. Shown, it plays at once: shown, its video started,
 * clicked, the video ended, closed and its page dismissed.
 */
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd extends SceneAd {
    private AdInteractionListener listener;

    KsInterstitialAd(KsScene scene) {
        super(scene);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        listener.onAdShow();
        listener.onVideoPlayStart();
        listener.onAdClicked();
        listener.onVideoPlayEnd();
        listener.onAdClosed();
        listener.onPageDismiss();
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onAdShow();

        void onAdClosed();

        void onSkippedAd();
    }
}
