/*
 * Loads one native feed ad from the Pangle SDK, either plainly or with a bid result, and wraps it
 * for display. The same slot settings serve both the bidding token and the load. A loaded ad is
 * stored in nativeAd, wrapped as adWrapper and announced to adListener. On a load error, the error
 * is reported and loadNext is called.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

public class PangleNativeAdLoader extends CsjBiddingAdLoader {

    /**
     * Set by a successful load and destroyed in releaseResources.
     */
    private TTNativeAd nativeAd;

    public PangleNativeAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem,
                                AdListener adListener, AdContainerParams requestStartParam, String subChannel) {
        super(context, adRequest, positionConfigItem, adListener, requestStartParam, subChannel);
    }

    private AdSlot buildNativeAdSlot() {
        // Asks for a single ad with images sized 600 by 257 and deep links allowed.
        AdSlot.Builder slotBuilder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(1)
                .setAdCount(1);
        // When bid ad markup is present, the slot loads that bid result.
        if (!TextUtils.isEmpty(bidAdm)) {
            slotBuilder.withBid(bidAdm);
        }
        applyPrimeSettings(slotBuilder);
        return slotBuilder.build();
    }

    @Override
    protected String getBidToken() {
        // The token is built from the same slot settings the load uses.
        return TTAdSdk.getAdManager().getBiddingToken(buildNativeAdSlot(), false, 1);
    }

    @Override
    public void releaseResources() {
        // Release may come before any ad has loaded, so nativeAd can still be null here.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.releaseResources();
    }

    @Override
    protected void showContent(Activity activity) {
        showNativeAd();
    }

    // Reads the ad's info object from the SDK's internal adapter via reflection
    @Override
    protected JSONObject getAdExtraInfo() throws Throwable {
        // Looks up the field on the immediate superclass of the runtime ad class. A missing field
        // or method, or a null nativeAd, ends in an exception thrown to the caller.
        Field adaptedField = nativeAd.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        adaptedField.setAccessible(true);
        Object adapter = adaptedField.get(nativeAd);
        return (JSONObject) adapter.getClass().getDeclaredMethod(StringDecoder.decode("")).invoke(adapter);
    }

    @Override
    protected void loadWithoutBidding() {
        AdSlot adSlot = buildNativeAdSlot();
        createAdNative().loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                reportLoadError(code + StringDecoder.decode("") + message);
                loadNext();
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // Only the first ad is used, since the slot asks for one. A null or empty list
                // counts as a load error.
                if (ads == null || ads.isEmpty()) {
                    reportLoadError(StringDecoder.decode(""));
                    loadNext();
                } else {
                    nativeAd = ads.get(0);
                    setRequestIds(nativeAd.getMediaExtraInfo());
                    adWrapper = new CsjFeedAd(nativeAd, adListener, PangleNativeAdLoader.this);
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }
        });
    }
}
