/*
 * Stand-in for CSJ's ad SDK (not served): the loader. Each load answers at once: an error for a slot without a
 * code id, else the slot's count of ads made from it.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;

public class TTAdNative {
    static final int NO_CODE_ID = -1;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    private interface ErrorListener {
        void onError(int code, String message);
    }

    /**
     * Every loader's listener hears back here before the load call returns, on the caller's
     * thread; the SDK answers later, once its request comes back.
     */
    private <T> void answer(AdSlot slot, ErrorListener error, BiFunction<Context, AdSlot, T> ad, Consumer<List<T>> loaded) {
        if (TextUtils.isEmpty(slot.codeId)) {
            error.onError(NO_CODE_ID, "no code id");
            return;
        }
        List<T> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.adCount); i++) {
            ads.add(ad.apply(context, slot));
        }
        loaded.accept(ads);
    }

    /** Runs the action once, when the view is first in a window (at once if it is). */
    static void whenShown(View view, Runnable action) {
        if (view.isAttachedToWindow()) {
            action.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, listener::onError, TTNativeExpressAd::new, listener::onNativeExpressAdLoad);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, listener::onError, TTNativeExpressAd::new, listener::onNativeExpressAdLoad);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, listener::onError, TTNativeExpressAd::new, listener::onNativeExpressAdLoad);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, listener::onError, TTNativeExpressAd::new, listener::onNativeExpressAdLoad);
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        answer(slot, listener::onError, TTDrawFeedAd::new, listener::onDrawFeedAdLoad);
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        answer(slot, listener::onError, TTFeedAd::new, listener::onFeedAdLoad);
    }

    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        answer(slot, listener::onError, TTNativeAd::new, listener::onNativeAdLoad);
    }

    /**
     * The cached callbacks are never called here; the SDK calls them once the video has been
     * downloaded.
     */
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(slot, listener::onError, TTRewardVideoAd::new, ads -> listener.onRewardVideoAdLoad(ads.get(0)));
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        answer(slot, listener::onError, TTFullScreenVideoAd::new, ads -> listener.onFullScreenVideoAdLoad(ads.get(0)));
    }

    /**
     * timeoutMillis is ignored, since the answer is immediate, and render never fails; the SDK
     * fails the load when no ad comes within the timeout.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMillis) {
        answer(slot, (code, message) -> listener.onSplashLoadFail(new CSJAdError(code, message)), CSJSplashAd::new, ads -> {
            listener.onSplashLoadSuccess();
            listener.onSplashRenderSuccess(ads.get(0));
        });
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess();

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }
}
