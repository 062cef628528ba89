/*
 * Loads one draw-style express feed ad through the TTAdNative SDK, either with a bid response or
 * as a plain load, and renders it into the host container. createAdSlot sizes the request and is
 * shared by getBidToken and loadWithoutBidding, so the token and the load describe the same slot.
 * A successful load keeps the first ad in expressAd, forwards its click and show callbacks to
 * adListener, and calls render. adListener.onAdLoaded fires only after rendering succeeds. A load
 * error, an empty result or a render failure reports the error and hands over to loadNext, while
 * showContent attaches the rendered view and releaseResources destroys it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

public class ByteDanceExpressFeedAd extends CsjBiddingAdLoader {

    /**
     * First ad of the last successful load. It is null before a load and after releaseResources,
     * and showContent and getAdExtraInfo both read it.
     */
    TTNativeExpressAd expressAd;

    public ByteDanceExpressFeedAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem config, AdListener listener, AdContainerParams container, String codeId) {
        super(context, adRequest, config, listener, container, codeId);
    }

    private AdSlot createAdSlot() {
        // The app screen size is the fallback when there is no container or it has not been
        // measured yet. For example, a container laid out at 1080x600 px replaces the screen size,
        // but a container with height 0 does not.
        int screenWidth = ScreenUtils.getAppScreenWidth();
        int screenHeight = ScreenUtils.getAppScreenHeight();
        if (adParams != null) {
            ViewGroup container = adParams.getContainer();
            if (container != null) {
                if (container.getWidth() > 0 && container.getHeight() > 0) {
                    screenWidth = container.getWidth();
                    screenHeight = container.getHeight();
                }
            }
        }
        // The express view size is converted to dp, while the image size is passed in raw pixels
        // taken from the same width and height.
        final AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(DimensionUtils.px2dp(screenWidth), DimensionUtils.px2dp(screenHeight))
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setOrientation(1);
        // When the parent class holds a bid response, the slot carries it so the SDK loads that
        // specific ad. An empty value means a plain load.
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }
        // Applied after all the fixed settings so it can change any of them before the slot is
        // built.
        applyPrimeSettings(builder);
        return builder.build();
    }

    @Override
    protected String getBidToken() {
        AdSlot adSlot = createAdSlot();
        return TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 9);
    }

    @Override
    public void releaseResources() {
        // The parent cleanup runs first, then the ad is destroyed and cleared so a second call
        // does nothing.
        super.releaseResources();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected void showContent(Activity activity) {
        // The parent check stops the same view from being added twice, because addView throws
        // IllegalStateException for a view that already has a parent.
        if (expressAd != null && expressAd.getExpressAdView().getParent() == null) {
            if (adParams != null && adParams.getContainer() != null) {
                adParams.getContainer().addView(expressAd.getExpressAdView());
            }
        }
    }

    @Override
    protected JSONObject getAdExtraInfo() throws Throwable {
        // Reads a private field declared two superclass levels above the ad's runtime class, then
        // invokes a no-argument method on that field's value to get the JSON. Any change in the
        // SDK's class layout throws, and the throws Throwable signature passes the exception to
        // the caller.
        Field clientBiddingField = expressAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        clientBiddingField.setAccessible(true);
        Object clientExpressAd = clientBiddingField.get(expressAd);
        return (JSONObject) clientExpressAd.getClass().getDeclaredMethod(StringDecoder.decode("")).invoke(clientExpressAd);
    }

    @Override
    protected void loadWithoutBidding() {
        AdSlot adSlot = createAdSlot();

        TTAdNative adNativeLoader = createAdNative();
        adNativeLoader.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(logTag, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                reportLoadError(code + StringDecoder.decode("") + msg);
                // After the failure is reported, control passes to the next loader in the chain.
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    reportLoadError(StringDecoder.decode(""));
                    loadNext();
                    return;
                }
                // Only the first ad is used, matching setAdCount(1) in the slot.
                expressAd = ads.get(0);
                setRequestIds(expressAd.getMediaExtraInfo());
                expressAd.setCanInterruptVideoPlay(true);
                expressAd.setDownloadListener(new AdDownloadListener(ByteDanceExpressFeedAd.this));
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.loge(logTag, StringDecoder.decode("") + msg);
                        reportLoadError(code + StringDecoder.decode("") + msg);
                        // A render failure moves on to the next loader even though the load itself
                        // succeeded.
                        loadNext();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                });
                // Rendering is asynchronous, and its outcome arrives in onRenderSuccess or
                // onRenderFail.
                expressAd.render();
            }
        });
    }
}
