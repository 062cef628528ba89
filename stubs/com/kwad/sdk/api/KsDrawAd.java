/*
 * Stand-in for Kuaishou's ad SDK (not served): a draw (full-height video) ad. Its view, once in a window, is shown
 * and starts playing; a click on it is the ad's click.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsDrawAd extends SceneAd {
    private View view;
    private AdInteractionListener listener;

    KsDrawAd(KsScene scene) {
        super(scene);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** The ad's view, the same each time. */
    public View getDrawView(Context context) {
        if (view == null) {
            view = view(context, v -> listener.onAdClicked());
            whenShown(view, () -> {
                // Playback is only ever started here: no pause, resume, end or error is reported,
                // unlike the SDK's playing video.
                listener.onAdShow();
                listener.onVideoPlayStart();
            });
        }
        return view;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayPause();

        void onVideoPlayError();
    }
}
