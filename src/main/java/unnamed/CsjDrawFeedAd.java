/*
 * Loads one immersive draw-style feed ad through the ad SDK and connects it to the bidding
 * loader's lifecycle. getBidToken builds a slot for the bidding token. loadWithoutBidding requests
 * the ad and, on success, keeps the first result in drawFeedAd and wraps it for the listener.
 * showContent, releaseResources and getAdExtraInfo all act on that stored ad, so they depend on a
 * load having succeeded first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

/**
 * 头条沉浸式信息流
 */
@Deprecated
public class CsjDrawFeedAd extends CsjBiddingAdLoader {
    /**
     * Assigned only in onDrawFeedAdLoad, so it stays null until a load succeeds.
     */
    private TTDrawFeedAd drawFeedAd;

    public CsjDrawFeedAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener listener, AdContainerParams params, String placementId) {
        super(context, adRequest, positionConfigItem, listener, params, placementId);
    }

    @Override
    protected String getBidToken() {
        // Reuses buildAdSlot, the same slot builder the non-bidding load path uses.
        AdSlot slot = buildAdSlot();
        return TTAdSdk.getAdManager().getBiddingToken(slot, false, 9);
    }

    @Override
    protected void loadWithoutBidding() {
        TTAdNative mTTAdNative = createAdNative();
        AdSlot slot = buildAdSlot();
        mTTAdNative.loadDrawFeedAd(slot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // An SDK error and an empty result take the same route: report the error, then
                // hand off to the next loader through loadNext.
                reportLoadError(code + StringDecoder.decode("") + message);
                loadNext();
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    reportLoadError(StringDecoder.decode(""));
                    loadNext();
                    return;
                }
                // Only the first ad is used; any further ads in the list are ignored.
                drawFeedAd = ads.get(0);
                setRequestIds(drawFeedAd.getMediaExtraInfo());
                drawFeedAd.setCanInterruptVideoPlay(true);
                // adWrapper is assigned before onAdLoaded fires, so code reacting to the load
                // already finds the wrapper in place.
                adWrapper = new CsjFeedAd(drawFeedAd, adListener, CsjDrawFeedAd.this);
                if(adListener != null){
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected AdRenderer createRenderer(AdRenderer adRenderer) {
        // The base class chooses first, and a DrawFeedRenderer from it is kept. A new
        // DrawFeedRenderer is built only when the params supply a container; otherwise the base
        // result is returned unchanged.
        adRenderer = super.createRenderer(adRenderer);
        if(adRenderer instanceof DrawFeedRenderer) {
            return adRenderer;
        }
        ViewGroup adContainer = null;
        if(adParams != null){
            adContainer = adParams.getContainer();
        }
        if(adContainer == null) {
            return adRenderer;
        }
        DrawFeedRenderer renderer = new DrawFeedRenderer(context, adContainer);
        if(adParams.getRenderConfig() != null) {
            renderer.setRenderConfig(adParams.getRenderConfig());
        }
        // A layout id of 0 is treated as unset, and the renderer keeps its own default.
        if(adParams.getLayoutId() != 0) {
            renderer.setLayoutId(adParams.getLayoutId());
        }
        return renderer;
    }

    @Override
    public void releaseResources() {
        if(drawFeedAd != null) {
            // The SDK ad is destroyed before the base class releases its own resources.
            drawFeedAd.destroy();
        }
        super.releaseResources();
    }

    @Override
    protected void showContent(Activity activity) {
        if(activity != null) {
            drawFeedAd.setActivityForDownloadApp(activity);
        }
        showNativeAd();
    }

    @Override
    protected JSONObject getAdExtraInfo() throws Throwable {
        // Walks two superclasses up from the ad's runtime class, reads a private field declared
        // there, and calls a no-argument method on that field's value to obtain the JSON. A
        // missing class, field or method escapes as the declared Throwable.
        Class cls = drawFeedAd.getClass().getSuperclass().getSuperclass();
        Field field = cls.getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object object = field.get(drawFeedAd);
        Class clz = object.getClass();
        java.lang.reflect.Method method = clz.getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(object);
    }
}
