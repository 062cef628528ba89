/*
 * Stand-in for Baidu's express interstitial (see BaiduNativeManager): loaded and cached at once (the
 * deprecated video callbacks are not played); show plays exposed, clicked and closed.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Unlike Baidu's SDK, which requests the ad and answers later, load answers at once, and show
 * displays nothing and only calls exposed, click and close in turn.
 */
public class ExpressInterstitialAd {
    private final String placeId;
    private ExpressInterstitialListener listener;
    private boolean ready;

    public ExpressInterstitialAd(Context context, String placeId) {
        this.placeId = placeId;
    }

    public void setAppSid(String appSid) {
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void setRequestParameters(RequestParameters parameters) {
    }

    public void load() {
        if (TextUtils.isEmpty(placeId)) {
            listener.onAdFailed(BaiduNativeManager.ERROR_CODE, BaiduNativeManager.NO_PLACEMENT);
            return;
        }
        listener.onADLoaded();
        ready = true;
        listener.onAdCacheSuccess();
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        listener.onADExposed();
        listener.onAdClick();
        listener.onAdClose();
    }

    public String getECPMLevel() {
        return placeId;
    }

    public void biddingFail(String winPrice, HashMap<String, Object> info) {
    }

    public void destroy() {
    }
}
