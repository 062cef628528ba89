/*
 * Stand-in for Baidu's reward video (see BaiduNativeManager): loaded and its video downloaded at once; show
 * plays shown, clicked, played to the end, the reward check (passed when it was given a user id) and closed.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class RewardVideoAd {
    private final String placeId;
    private final RewardVideoAdListener listener;
    private String userId;

    public RewardVideoAd(Context context, String placeId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.placeId = placeId;
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
    }

    public void setDownloadAppConfirmPolicy(int policy) {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtraInfo(String extraInfo) {
    }

    public void setRequestParameters(RequestParameters parameters) {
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
        listener.onRewardVerify(!TextUtils.isEmpty(userId));
        listener.onAdClose(1f);
    }

    public String getECPMLevel() {
        return placeId;
    }

    public void biddingSuccess(String ecpmLevel) {
    }

    public void biddingFail(String winPrice, HashMap<String, Object> info) {
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playedRate);

        void onAdFailed(String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onRewardVerify(boolean verified);

        void onAdSkip(float playedRate);

        /** The ad loaded, before its video downloaded. */
        default void onAdLoaded() {
        }
    }
}
