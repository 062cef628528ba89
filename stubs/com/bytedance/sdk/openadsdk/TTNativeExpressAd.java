/*
 * Stand-in for CSJ's ad SDK (not served): a template ad, rendered at the slot's size. It is shown once its view is
 * in a window; a click on the view is the ad's click; its close button is the dislike's choice, or for an
 * interstitial its dismissal.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TTNativeExpressAd extends SlotAd {
    private final FrameLayout view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;

    TTNativeExpressAd(Context context, AdSlot slot) {
        super(context, slot);
        view = view(v -> listener.onAdClicked(v, getInteractionType()));
        button(view, "close", v -> close());
        TTAdNative.whenShown(view, () -> listener.onAdShow(view, getInteractionType()));
    }

    private void close() {
        if (dislike != null) {
            dislike.onSelected(0, "close", false);
        } else if (listener instanceof AdInteractionListener) {
            ((ViewGroup) view.getParent()).removeView(view);
            ((AdInteractionListener) listener).onAdDismiss();
        }
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    public View getExpressAdView() {
        return view;
    }

    /** Renders at the slot's width; without a height, at the image's proportions. */
    public void render() {
        float height = slot.expressHeight > 0 || slot.imageWidth == 0 ? slot.expressHeight
                : slot.expressWidth * slot.imageHeight / slot.imageWidth;
        // The listener hears of success before render returns, and onRenderFail is never called;
        // the SDK renders the template asynchronously and can fail.
        listener.onRenderSuccess(view, slot.expressWidth, height);
    }

    /**
     * Ignored, since no video plays here.
     */
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    /** Shows the interstitial over the activity's content. */
    public void showInteractionExpressAd(Activity activity) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
