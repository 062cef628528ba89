package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.adcore.core.AdStatsCallback;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

/**
 * Pangle feed 广告加载
 */

public class PangleNativeAd extends CsjBiddingAdLoader {

    private TTNativeAd nativeAd;

    public PangleNativeAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem posItem, AdEventListener listener, AdStatsCallback adStatsCallback, String sectionName) {
        super(context, adRequest, posItem, listener, adStatsCallback, sectionName);
    }

    private AdSlot buildAdSlot4(){
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(posId)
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
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot4(),false, 2);
    }

    @Override
    public void destroy() {
        if(nativeAd != null){
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    protected void showAd(Activity activity) {
        showInternal(activity);
    }

    @Override
    protected JSONObject getExtraInfo() throws Throwable {
        String field = StringDecoder.decode("");
        Field declaredField = nativeAd.getClass().getSuperclass().getDeclaredField(field);
        declaredField.setAccessible(true);
        Object tTFeedAd = declaredField.get(nativeAd);
        return (JSONObject) tTFeedAd.getClass().getDeclaredMethod(StringDecoder.decode("")).invoke(tTFeedAd);
    }

    @Override
    protected void loadAd() {
        TTAdNative nativeAdNative = createAdNative2();
        AdSlot slot = buildAdSlot4();
        nativeAdNative.loadNativeAd(slot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                finishLoading();
                notifyLoadFailed(i + StringDecoder.decode("") + s);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                if(list == null || list.isEmpty()){
                    finishLoading();
                    notifyLoadFailed(StringDecoder.decode(""));
                    return;
                }
                nativeAd = list.get(0);
                setRequestIds(nativeAd.getMediaExtraInfo());
                feedAd = new CsjFeedAd(nativeAd, listener,PangleNativeAd.this);
                LogUtils.logi(tag,StringDecoder.decode(""));
                if(listener != null){
                    listener.onAdLoaded();
                }
            }
        });
    }
}
