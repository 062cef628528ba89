package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdLoadListener;
import com.telmeno.core.adcore.core.AdLoadParams;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

public class PangleNativeAdLoader extends CsjBiddingAdLoader {

    private TTNativeAd nativeAd;

    public PangleNativeAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem,
                                AdLoadParams requestStartParam, AdLoadListener adListener, String subChannel) {
        super(context, adRequest, positionConfigItem, requestStartParam, adListener, subChannel);
    }

    private AdSlot buildAdSlot7() {
        AdSlot.Builder slotBuilder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(1)
                .setAdCount(1);
        if (!TextUtils.isEmpty(bidAdm)) {
            slotBuilder.withBid(bidAdm);
        }
        applyPrimeSettings(slotBuilder);
        return slotBuilder.build();
    }

    @Override
    protected String getBidToken() {
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot7(), false, 1);
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    protected void showAd(Activity activity) {
        showNativeAd();
    }

    // Reads the ad's info object from the SDK's internal adapter via reflection
    @Override
    protected JSONObject getAdInfo() throws Throwable {
        Field adaptedField = nativeAd.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        adaptedField.setAccessible(true);
        Object adapter = adaptedField.get(nativeAd);
        return (JSONObject) adapter.getClass().getDeclaredMethod(StringDecoder.decode("")).invoke(adapter);
    }

    @Override
    protected void loadAd() {
        AdSlot adSlot = buildAdSlot7();
        createAdNative2().loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                onLoadFailed();
                reportLoadFailure(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    onLoadFailed();
                    reportLoadFailure(StringDecoder.decode(""));
                } else {
                    nativeAd = ads.get(0);
                    setRequestIds(nativeAd.getMediaExtraInfo());
                    nativeAdData = new CsjFeedAd(nativeAd, adListener, PangleNativeAdLoader.this);
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }
        });
    }
}
