/*
 * Loads one native feed ad through the SDK, with or without a bid response, and wraps it in a
 * CsjFeedAd that showNativeAd displays. buildFeedAdSlot describes the request and is used both for
 * the bid token and for the normal load, so both describe the same slot. A successful load keeps
 * the first ad, wraps it, updates request ids and signals onAdLoaded. A failure reports the error
 * and calls loadNext. releaseResources destroys the kept ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class TtFeedAdWrapper extends CsjBiddingAdLoader {
    /**
     * Set in onFeedAdLoad; getAdExtraInfo and releaseResources both depend on it.
     */
    private TTFeedAd feedAd;

    public TtFeedAdWrapper(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfig, com.telmeno.core.adcore.core.AdListener listener, com.telmeno.core.adcore.core.AdContainerParams adShowConfig, String requestIds) {
        super(context, adRequest, positionConfig, listener, adShowConfig, requestIds);
        // Set in the constructor, so every slot this wrapper builds asks for render control.
        renderControlEnabled = true;
    }
    private AdSlot buildFeedAdSlot() {
        // The request is for one ad, with a 640x320 (2:1) accepted image size, and carries the
        // user id and media extra.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)
                .setUserID(getUserId())
                .setMediaExtra(getMediaExtra())
                .setOrientation(1);
        applyPrimeSettings(builder);
        if (renderControlEnabled) {
            builder.supportRenderControl();
        }
        // A non-empty bidAdm is attached to the slot. When bidAdm is null or empty, the slot stays
        // a plain request.
        if (!TextUtils.isEmpty(bidAdm)){
            builder.withBid(bidAdm);
        }

        return builder.build();
    }

    @Override
    protected String getBidToken() {
        // The token is built from the same slot description as the load.
        return TTAdSdk.getAdManager().getBiddingToken(buildFeedAdSlot(), false, 5);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // The null check and reset make repeated release calls do nothing after the first.
        if (feedAd != null) {
            feedAd.destroy();
            feedAd = null;
        }
    }

    @Override
    protected void showContent(Activity activity) {
        // The activity is not used here; display goes through showNativeAd.
        showNativeAd();
    }
    @Override
    protected JSONObject getAdExtraInfo() throws Throwable {
        // the raw ad data is read by reflection from the SDK's feed ad implementation
        Field field = feedAd.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object adTemplate = field.get(feedAd);
        Method method = adTemplate.getClass().getDeclaredMethod(StringDecoder.decode(""));
        // Calls a no-argument method on the object read from the field and casts its result to
        // JSONObject.
        return (JSONObject) method.invoke(adTemplate);
    }
    @Override
    protected void loadWithoutBidding() {
        TTAdNative adNativeLoader = createAdNative();
        AdSlot adSlot = buildFeedAdSlot();
        adNativeLoader.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.logi(logTag,StringDecoder.decode("")+ adSource +StringDecoder.decode("")+ positionId + StringDecoder.decode("") + code + StringDecoder.decode("")+ message);
                reportLoadError(code + StringDecoder.decode("")+ message);
                loadNext();
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                LogUtils.logi(logTag,StringDecoder.decode("")+ adSource +StringDecoder.decode("")+ positionId);
                // A null list and an empty list are both treated as a load error.
                if (list == null || list.isEmpty()) {
                    reportLoadError(StringDecoder.decode(""));
                    loadNext();
                    return;
                }
                feedAd = list.get(0);
                // adWrapper is set before onAdLoaded, so the show path can already use it.
                adWrapper =  new CsjFeedAd(feedAd, adListener, TtFeedAdWrapper.this);
                setRequestIds(list.get(0).getMediaExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
