/*
 * Stand-in for CSJ's ad SDK (not served): a reward video, good for an hour after its load. Shown, it plays at
 * once: shown, its bar clicked, played to the end, rewarded, closed.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class TTRewardVideoAd extends SlotAd {
    private final long expiration = System.currentTimeMillis() + 3600_000L;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public long getExpirationTimestamp() {
        return expiration;
    }

    public void showRewardVideoAd(Activity activity) {
        // Every callback runs before this returns, with the reward always granted at zero amount;
        // onVideoError and onSkippedVideo never run.
        listener.onAdShow();
        listener.onAdVideoBarClick();
        listener.onVideoComplete();
        listener.onRewardVerify(true, 0, "", 0, "");
        listener.onRewardArrived(true, 0, new Bundle());
        listener.onAdClose();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
