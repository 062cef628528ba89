/*
 * Stand-in for Kuaishou's ad SDK (not served): a template feed ad. Its view, once in a window, is shown; a click on
 * it is the ad's click, and its close button (described "close") the user's dislike.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class KsFeedAd extends SceneAd {
    private FrameLayout view;
    private AdInteractionListener listener;

    KsFeedAd(KsScene scene) {
        super(scene);
    }

    /** No sound is played here. */
    public void setVideoSoundEnable(boolean enable) {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** The ad's view, the same each time, as wide as the scene asks (else as its parent). */
    public View getFeedView(Context context) {
        if (view == null) {
            view = view(context, v -> listener.onAdClicked());
            view.setLayoutParams(new FrameLayout.LayoutParams(scene.width > 0 ? scene.width : -1, -2));
            View close = new View(context);
            close.setContentDescription("close");
            close.setOnClickListener(v -> listener.onDislikeClicked());
            view.addView(close, new FrameLayout.LayoutParams(48, 48));
            // The download tips dialog callbacks never run here, as no ad downloads an app.
            whenShown(view, () -> listener.onAdShow());
        }
        return view;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
