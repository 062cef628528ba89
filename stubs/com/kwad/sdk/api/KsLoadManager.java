/*
 * Stand-in for Kuaishou's ad SDK (not served): the load manager. Each load answers on the main thread, after what
 * is already queued there: with the scene's count of ads (at least one) made from the scene it was given, or with
 * error 40003 for a scene with no position id (0). A scene's bid request token is made from its position id; a
 * scene without one has none.
 */
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

public class KsLoadManager {

    private interface ErrorListener {
        void onError(int code, String message);
    }

    /**
     * Only the load callback or onError is called here; the SDK also calls the listeners' result
     * callbacks (onRequestResult, onRewardVideoResult, onFullScreenVideoResult).
     */
    private static <T> void answer(KsScene scene, ErrorListener error, Function<KsScene, T> ad, Consumer<List<T>> loaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (scene.posId == 0) {
                error.onError(40003, "no position id");
                return;
            }
            List<T> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                ads.add(ad.apply(scene));
            }
            loaded.accept(ads);
        });
    }

    public String getBidRequestToken(KsScene scene) {
        return scene.posId == 0 ? "" : "ks-token-" + scene.posId;
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        answer(scene, listener::onError, KsDrawAd::new, listener::onDrawAdLoad);
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        answer(scene, listener::onError, KsFeedAd::new, listener::onFeedAdLoad);
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        answer(scene, listener::onError, KsFullScreenVideoAd::new, listener::onFullScreenVideoAdLoad);
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        answer(scene, listener::onError, KsInterstitialAd::new, listener::onInterstitialAdLoad);
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        answer(scene, listener::onError, KsRewardVideoAd::new, listener::onRewardVideoAdLoad);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);

        void onRequestResult(int adNumber);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);
    }
}
