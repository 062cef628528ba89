/*
 * Stand-in for Baidu's splash (see BaiduNativeManager): loaded and cached at once; show puts a view showing
 * the placement id into the container and plays presented, clicked and dismissed.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

public class SplashAd {
    private final Context context;
    private final String placeId;
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String placeId, RequestParameters parameters, SplashInteractionListener listener) {
        this.context = context;
        this.placeId = placeId;
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
    }

    public void load() {
        if (TextUtils.isEmpty(placeId)) {
            listener.onAdFailed(BaiduNativeManager.NO_PLACEMENT);
            return;
        }
        listener.onADLoaded();
        listener.onAdCacheSuccess();
    }

    /**
     * The ad is dismissed before show returns, with no countdown or skip as in Baidu's splash.
     */
    public void show(ViewGroup container) {
        TextView view = new TextView(context);
        view.setText(placeId);
        container.addView(view);
        listener.onAdPresent();
        listener.onAdClick();
        listener.onAdDismissed();
    }

    public void destroy() {
    }

    public String getECPMLevel() {
        return placeId;
    }

    public void biddingSuccess(String ecpmLevel) {
    }

    public void biddingFail(String winPrice, HashMap<String, Object> info) {
    }
}
