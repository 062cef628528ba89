/*
 * Keeps, in one shared object, the state of the splash's shrink into the corner between calls.
 * setSplashInfo records the window to measure and clears the end flag, and setSupportClickEye
 * turns the animation on or off. startClickEyeAnimation then runs the shrink, and when it finishes
 * removes the splash view, sets the end flag and tells the callback. clear drops the window and
 * turns support off, so a later start does nothing until support is set again.
 */
package com.telmeno.core.adcore.ad.utils;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import unnamed.ViewUtils;

/**
 * The splash ad's "click eye": when the splash ends, its view shrinks into a small window in the corner of the
 * screen, where the ad goes on as a small window.
 */
public class SplashClickEyeHelper {
    /**
     * Created eagerly, so every caller shares one decor view and one pair of flags.
     */
    private static final SplashClickEyeHelper instance = new SplashClickEyeHelper();
    private static final int DURATION = 300;
    private static final float SCALE = 0.3f;
    private View decorView;
    private boolean supportClickEye;
    /**
     * Set only in the animation's end action and cleared by setSplashInfo, so it tells whether the
     * last recorded splash finished shrinking.
     */
    private boolean animationEnd;

    public static SplashClickEyeHelper getInstance() {
        return instance;
    }

    /** The splash shown: the window's decor view its view shrinks within. */
    public void setSplashInfo(CSJSplashAd ad, View splashView, View decorView) {
        this.decorView = decorView;
        animationEnd = false;
    }

    /** Whether the splash ad can turn into a small window. */
    public void setSupportClickEye(boolean support) {
        supportClickEye = support;
    }

    public boolean isAnimationEnd() {
        return animationEnd;
    }

    public void clear() {
        decorView = null;
        supportClickEye = false;
    }

    /** Shrinks the splash view into the bottom right corner of the window, then takes it out of the container. */
    public void startClickEyeAnimation(View splashView, ViewGroup container, AnimationCallback callback) {
        // Without support the callback hears neither a start nor an end.
        if (!supportClickEye) {
            return;
        }
        // The decor view, when recorded, sets the target position; otherwise the container's own
        // size is used.
        View window = decorView != null ? decorView : container;
        callback.onAnimationStart(DURATION);
        // The pivot sits at the top left so that scaling keeps the view's top-left corner where x
        // and y place it.
        splashView.setPivotX(0);
        splashView.setPivotY(0);
        // The end position puts the scaled view flush with the window's bottom right: a view
        // filling a 1080 by 1920 window shrinks to 324 by 576 at x 756, y 1344.
        splashView.animate().scaleX(SCALE).scaleY(SCALE)
                .x(window.getWidth() * (1 - SCALE)).y(window.getHeight() * (1 - SCALE))
                .setDuration(DURATION).withEndAction(() -> {
                    // The view is taken out before the flag is set and the callback is told.
                    ViewUtils.removeFromParent(splashView);
                    animationEnd = true;
                    callback.onAnimationEnd();
                });
    }

    /**
     * The start call gets the animation's length in milliseconds (300), so the caller can time its
     * own work to it.
     */
    public interface AnimationCallback {
        void onAnimationStart(int duration);

        void onAnimationEnd();
    }
}
