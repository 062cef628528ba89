/*
 * A static helper class that cannot be instantiated. It ties an ad view's teardown to its holder.
 */
package com.telmeno.core.adcore.ad.controller;

import android.view.View;
import android.view.ViewGroup;

/** Ties an ad view's teardown to the view that holds it. */
public final class AdCloseControllers {

    private AdCloseControllers() {
    }

    /** Once the holder leaves the window, the ad view is taken out of it and the ad destroyed. */
    public static void bindDestroyOnDetach(ViewGroup holder, View adView, Runnable onDestroy) {
        holder.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The listener removes itself first, so teardown runs only on the first detach,
                // even if the holder is attached again later.
                holder.removeOnAttachStateChangeListener(this);
                // The ad view is taken out before onDestroy runs.
                holder.removeView(adView);
                onDestroy.run();
            }
        });
    }
}
