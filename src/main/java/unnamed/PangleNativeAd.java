/*
 * Loads a Pangle feed ad, and supplies a bidding token, from one shared AdSlot builder. On a
 * successful load the first returned TTNativeAd is kept and its request ids are recorded. It is
 * wrapped in a CsjFeedAd as adWrapper before the listener hears onAdLoaded. An error callback or
 * an empty result reports a load error and calls loadNext. Showing defers to the base's
 * showNativeAd, and release destroys the native ad before base cleanup.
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

/**
 * Pangle feed 广告加载
 */

public class PangleNativeAd extends CsjBiddingAdLoader {

    private TTNativeAd nativeAd;

    public PangleNativeAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem posItem, AdListener listener, AdContainerParams adStatsCallback, String sectionName) {
        super(context, adRequest, posItem, listener, adStatsCallback, sectionName);
    }

    /**
     * Asks for one ad with a 600x257 image size, native type 2 and deep-link support. When bidAdm
     * is non-empty it is attached with withBid, so the load uses the bid result.
     * applyPrimeSettings runs last and can add further base-class settings.
     */
    private AdSlot buildNativeAdSlot(){
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(2)
                .setAdCount(1);

        if(!TextUtils.isEmpty(bidAdm)){
            builder.withBid(bidAdm);
        }
        applyPrimeSettings(builder);
        return builder.build();
    }

    @Override
    protected String getBidToken() {
        // Builds the same slot that loading uses, so the token and the later load describe the
        // same request.
        return TTAdSdk.getAdManager().getBiddingToken(buildNativeAdSlot(),false, 2);
    }

    @Override
    public void releaseResources() {
        // The SDK ad is destroyed before the base class releases its own state.
        if(nativeAd != null){
            nativeAd.destroy();
        }
        super.releaseResources();
    }

    @Override
    protected void showContent(Activity activity) {
        showNativeAd();
    }

    @Override
    protected JSONObject getAdExtraInfo() throws Throwable {
        String field = StringDecoder.decode("");
        // Reads a private field declared on the ad's superclass, then calls a no-argument method
        // on that field's value and casts the result to JSONObject. A null nativeAd or a name that
        // does not match throws to the caller.
        Field declaredField = nativeAd.getClass().getSuperclass().getDeclaredField(field);
        declaredField.setAccessible(true);
        Object tTFeedAd = declaredField.get(nativeAd);
        return (JSONObject) tTFeedAd.getClass().getDeclaredMethod(StringDecoder.decode("")).invoke(tTFeedAd);
    }

    @Override
    protected void loadWithoutBidding() {
        TTAdNative nativeAdNative = createAdNative();
        AdSlot slot = buildNativeAdSlot();
        nativeAdNative.loadNativeAd(slot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                reportLoadError(i + StringDecoder.decode("") + s);
                loadNext();
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // A null or empty list counts as a failed load and moves on to the next source.
                if(list == null || list.isEmpty()){
                    reportLoadError(StringDecoder.decode(""));
                    loadNext();
                    return;
                }
                // Only the first ad is used, which matches the single ad requested by
                // setAdCount(1).
                nativeAd = list.get(0);
                setRequestIds(nativeAd.getMediaExtraInfo());
                adWrapper = new CsjFeedAd(nativeAd, adListener,PangleNativeAd.this);
                LogUtils.logi(logTag,StringDecoder.decode(""));
                if(adListener != null){
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
