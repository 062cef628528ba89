/* Stand-in for Tencent GDT's ad SDK (not served; see com.qq.e.comm.pi.AdData): the loader of express ads. */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

public class NativeExpressAD extends AdData {
    private final Context context;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        super(posId);
        this.context = context;
        this.listener = listener;
    }

    /** Loads the ad won in server-side bidding, with the bid's token. */
    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener, String token) {
        // The token is dropped here; in the SDK it picks the ad won in bidding.
        this(context, size, posId, listener);
    }

    public void setVideoOption(VideoOption option) {
    }

    /** Answers with one ad view, whatever the count asked for. */
    public void loadAD(int count) {
        load(() -> listener.onADLoaded(Collections.singletonList(new NativeExpressADView(context, posId, listener))), listener::onNoAD);
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }
}
