/*
 * Stand-in for Kuaishou's ad SDK (not served): a self-render native ad, an app to download. Its texts and image
 * addresses are made from the scene's position id; it has images, no video. Once its views are registered, a
 * click on one is the ad's click, and the ad is shown (once) when their container is first in a window.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class KsNativeAd extends SceneAd {
    private boolean shown;

    /** The ad a native load of the scene answers with. */
    public KsNativeAd(KsScene scene) {
        super(scene);
    }

    public String getAppName() {
        return "App " + scene.posId;
    }

    public String getAdDescription() {
        return "Ad " + scene.posId;
    }

    public String getActionDescription() {
        return "Download";
    }

    public String getAdSource() {
        return "kuaishou";
    }

    public String getAppIconUrl() {
        return "https://ks.example/" + scene.posId + "/icon.png";
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage("https://ks.example/" + scene.posId + "/image.png"));
    }

    /** 1: an app download. */
    public int getInteractionType() {
        return 1;
    }

    /** An image ad: no video view. */
    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        return null;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> views, AdInteractionListener listener) {
        for (View view : views) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        whenShown(container, () -> {
            if (!shown) {
                shown = true;
                listener.onAdShow(this);
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
    }
}
