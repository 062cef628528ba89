/*
 * Stand-in for Baidu's full-screen video (see BaiduNativeManager): loaded and its video downloaded at once;
 * show plays shown, clicked, played to the end and closed.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Unlike Baidu's SDK, load answers at once with no request, and show plays no video: it calls
 * shown, click, completion and close with a played rate of 1 in turn.
 */
public class FullScreenVideoAd {
    private final String placeId;
    private final FullScreenVideoAdListener listener;

    public FullScreenVideoAd(Context context, String placeId, FullScreenVideoAdListener listener, boolean useSurfaceView) {
        this.placeId = placeId;
        this.listener = listener;
    }

    public void setRequestParameters(RequestParameters parameters) {
    }

    public void setAppSid(String appSid) {
    }

    public void load() {
        if (TextUtils.isEmpty(placeId)) {
            listener.onAdFailed(BaiduNativeManager.NO_PLACEMENT);
            return;
        }
        listener.onAdLoaded();
        listener.onVideoDownloadSuccess();
    }

    public void show() {
        listener.onAdShow();
        listener.onAdClick();
        listener.playCompletion();
        listener.onAdClose(1f);
    }

    public String getECPMLevel() {
        return placeId;
    }

    public void biddingSuccess(String ecpmLevel) {
    }

    public void biddingFail(String winPrice, HashMap<String, Object> info) {
    }

    public interface FullScreenVideoAdListener {
        void onAdClick();

        void onAdClose(float playedRate);

        void onAdFailed(String message);

        void onAdLoaded();

        void onAdShow();

        void onAdSkip(float playedRate);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();

        void playCompletion();
    }
}
