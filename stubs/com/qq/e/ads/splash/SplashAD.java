/*
 * Stand-in for Tencent GDT's ad SDK (not served; see com.qq.e.comm.pi.AdData): a splash ad, fetched and later
 * shown in a container. Shown, it is presented, seen, counts its five seconds down, is clicked and dismissed.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.pi.AdData;

public class SplashAD extends AdData {
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        super(posId);
        this.listener = listener;
    }

    /** Fetches the ad won in server-side bidding, with the bid's token. */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String token) {
        // The fetch delay and token are dropped here; in the SDK the token picks the ad won in
        // bidding.
        this(context, posId, listener, fetchDelay);
    }

    public void fetchAdOnly() {
        load(() -> listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L), listener::onNoAD);
    }

    public void showAd(ViewGroup container) {
        post(() -> {
            listener.onADPresent();
            listener.onADExposure();
            for (long left = 4000; left >= 0; left -= 1000) {
                listener.onADTick(left);
            }
            listener.onADClicked();
            listener.onADDismissed();
        });
    }
}
