/*
 * Stand-in for Tencent GDT's ad SDK (not served; see com.qq.e.comm.pi.AdData): a reward video. Shown once, it
 * is seen, clicked, watched to the end, rewarded and closed.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.pi.AdData;

import java.util.Collections;

public class RewardVideoAD extends AdData {
    private final RewardVideoADListener listener;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        super(posId);
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener);
    }

    /** Loads the ad won in server-side bidding, with the bid's token. */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        // Volume and token are dropped here; in the SDK the token picks the ad won in bidding.
        this(context, posId, listener);
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void loadAD() {
        load(() -> {
            listener.onADLoad();
            listener.onVideoCached();
        }, listener::onError);
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        shown = true;
        post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onADClick();
            listener.onVideoComplete();
            listener.onReward(Collections.emptyMap());
            listener.onADClose();
        });
    }
}
