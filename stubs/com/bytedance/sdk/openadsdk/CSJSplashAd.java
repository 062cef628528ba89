/*
 * Stand-in for CSJ's ad SDK (not served): a splash ad. It is shown once its view is in a window; a click on the
 * view is the ad's click; its skip button closes it (close type 1), or, with a small-window ("click eye")
 * listener, gets the small window ready: shown in a container, its click is the ad's click and its close button
 * closes the ad.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CSJSplashAd extends SlotAd {
    private final FrameLayout splashView;
    private SplashAdListener listener;
    private SplashClickEyeListener clickEyeListener;

    CSJSplashAd(Context context, AdSlot slot) {
        super(context, slot);
        splashView = view(v -> listener.onSplashAdClick(this));
        // No countdown runs here, so the splash closes only through its buttons, never when a
        // countdown ends as the SDK's splash does with its own close type.
        button(splashView, "skip", v -> {
            if (clickEyeListener != null) {
                clickEyeListener.onSplashClickEyeReadyToShow(this);
            } else {
                ((ViewGroup) splashView.getParent()).removeView(splashView);
                listener.onSplashAdClose(this, 1);
            }
        });
        TTAdNative.whenShown(splashView, () -> listener.onSplashAdShow(this));
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void setSplashClickEyeListener(SplashClickEyeListener listener) {
        clickEyeListener = listener;
    }

    public void showSplashView(ViewGroup container) {
        container.addView(splashView);
    }

    public View getSplashView() {
        return splashView;
    }

    public void showSplashClickEyeView(ViewGroup container) {
        FrameLayout window = view(v -> {
            clickEyeListener.onSplashClickEyeClick();
            listener.onSplashAdClick(this);
        });
        button(window, "close", v -> {
            container.removeView(window);
            clickEyeListener.onSplashClickEyeClose();
            listener.onSplashAdClose(this, 1);
        });
        container.addView(window);
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public interface SplashClickEyeListener {
        void onSplashClickEyeReadyToShow(CSJSplashAd ad);

        void onSplashClickEyeClick();

        void onSplashClickEyeClose();
    }
}
