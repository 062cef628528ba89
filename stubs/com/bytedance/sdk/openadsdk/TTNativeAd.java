/*
 * Stand-in for CSJ's ad SDK (not served): a self-rendered ad. Its title is the slot's code id and its media view
 * has the slot's image size; it is shown once the container registered for it is in a window, and a click on a
 * registered view is the ad's click.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.List;

public class TTNativeAd extends SlotAd {
    private final FrameLayout adView;
    private boolean shown;

    TTNativeAd(Context context, AdSlot slot) {
        super(context, slot);
        adView = new FrameLayout(context);
        adView.setLayoutParams(new ViewGroup.LayoutParams(slot.imageWidth, slot.imageHeight));
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        TTAdNative.whenShown(container, () -> {
            if (!shown) {
                shown = true;
                listener.onAdShow(this);
            }
        });
    }

    public View getAdView() {
        return adView;
    }

    public String getTitle() {
        return slot.codeId;
    }

    /**
     * Only the title is filled here: these give null and the image list is empty, where the SDK
     * gives the ad's own content.
     */
    public String getDescription() {
        return null;
    }

    public String getButtonText() {
        return null;
    }

    public String getSource() {
        return null;
    }

    public TTImage getIcon() {
        return null;
    }

    public List<TTImage> getImageList() {
        return Collections.emptyList();
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
