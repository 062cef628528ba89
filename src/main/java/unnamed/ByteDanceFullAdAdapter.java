/*
 * Full-screen adapter that takes part only through bidding. getBidToken builds a slot with
 * buildAdSlot and asks the SDK for a token. A load without a bid just reports an error and calls
 * loadNext, and showContent does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;

public class ByteDanceFullAdAdapter extends CsjBiddingAdLoader {
    public ByteDanceFullAdAdapter(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionItem, AdListener listener, AdContainerParams container, String codeId){
        super(context, adRequest, positionItem, listener, container, codeId);
    }

    @Override
    protected String getBidToken() {
        AdSlot slot = buildAdSlot();
        return TTAdSdk.getAdManager().getBiddingToken(slot, true, 2);
    }

    @Override
    protected void loadWithoutBidding() {
        // The non-bid path always fails, so the chain moves straight on to the next loader.
        reportLoadError(StringDecoder.decode(""));
        loadNext();
    }

    @Override
    protected void showContent(Activity activity) {

    }
}
