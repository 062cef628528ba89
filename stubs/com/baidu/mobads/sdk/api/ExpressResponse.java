/*
 * Stand-in for Baidu's express (template) ad (see BaiduNativeManager): its view shows the placement id, is
 * exposed once it is in a window and clicked through itself.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Unlike Baidu's SDK, the ad view is a plain text view showing the placement id, and render
 * reports success at once with a width and height of 0.
 */
public class ExpressResponse {
    private final String placeId;
    private final TextView view;
    private ExpressInteractionListener listener;

    ExpressResponse(Context context, String placeId) {
        this.placeId = placeId;
        view = new TextView(context);
        view.setText(placeId);
    }

    public boolean isAdAvailable() {
        return true;
    }

    public View getExpressAdView() {
        return view;
    }

    public int getStyleType() {
        return 0;
    }

    public void bindInteractionActivity(Activity activity) {
    }

    public String getECPMLevel() {
        return placeId;
    }

    public void biddingSuccess(String ecpmLevel) {
    }

    public void biddingFail(String winPrice, HashMap<String, Object> info) {
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
        view.setOnClickListener(v -> listener.onAdClick());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdExposed();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void render() {
        listener.onAdRenderSuccess(view, 0, 0);
    }

    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdRenderFail(View view, String reason, int code);

        void onAdExposed();

        void onAdRenderSuccess(View view, float width, float height);

        void onAdUnionClick();
    }
}
