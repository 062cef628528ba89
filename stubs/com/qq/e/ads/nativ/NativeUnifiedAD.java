/* Stand-in for Tencent GDT's ad SDK (not served; see com.qq.e.comm.pi.AdData): the loader of self-render ads. */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.pi.AdData;

import java.util.Collections;

public class NativeUnifiedAD extends AdData {
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        super(posId);
        this.listener = listener;
    }

    /** Loads the ad won in server-side bidding, with the bid's token. */
    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener, String token) {
        // The token is dropped here; in the SDK it picks the ad won in bidding.
        this(context, posId, listener);
    }

    /** Answers with one ad, whatever the count asked for. */
    public void loadData(int count) {
        load(() -> listener.onADLoaded(Collections.singletonList(new NativeUnifiedADData(posId))), listener::onNoAD);
    }
}
