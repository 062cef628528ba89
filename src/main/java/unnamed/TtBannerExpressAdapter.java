/*
 * Loads one express banner from the Bytedance open ad SDK, renders it, and places its view in the
 * container given by adParams. loadWithoutBidding builds the slot and requests the banner, then
 * the first returned ad gets the interaction listener and is rendered. Only a successful render
 * reports onAdLoaded, while a load error, an empty result or a failed render moves to loadNext.
 * showContent later attaches the rendered view, and releaseResources destroys the ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * Description:穿山甲渲染模板API加载器
 */

public class TtBannerExpressAdapter extends CsjBiddingAdLoader {
    private TTNativeExpressAd bannerAd;

    /**
     * Height in dp passed with the width to setExpressViewAcceptedSize. It stays 0 unless a
     * subclass changes it.
     */
    protected int expressHeight = 0;

    /**
     * 初始化
     */
    public TtBannerExpressAdapter(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainerParams v, String layer) {
        super(context, adRequest, positionConfigItem, adListener, v, layer);
    }

    private AdSlot buildBannerAdSlot() {
        // Defaults to 320 when there is no container or its inner width is not positive yet, as
        // before layout. Otherwise the container width minus start and end padding, for example
        // 1080 minus 0 minus 0, is converted with DimensionUtils.px2dp.
        int width = 320;
        if (adParams != null && adParams.getContainer() != null) {
            ViewGroup viewGroup = adParams.getContainer();
            int viewWidth = viewGroup.getWidth() - viewGroup.getPaddingStart() - viewGroup.getPaddingEnd();
            if (viewWidth > 0) {
                width = DimensionUtils.px2dp(viewWidth);
            }
        }
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, expressHeight)
                .setImageAcceptedSize(640, 320);
        // A non-empty bidAdm makes this slot carry the bid response through withBid.
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }
        applyPrimeSettings(builder);
        return builder.build();
    }

    @Override
    protected String getBidToken() {
        // The token request uses the same slot builder as the load, so the code id and sizes
        // match.
        return TTAdSdk.getAdManager().getBiddingToken(buildBannerAdSlot(), true, 1);
    }

    @Override
    protected void showContent(Activity activity) {
        if (bannerAd != null) {
            // A view that already has a parent is not added again, since ViewGroup.addView throws
            // for a child attached elsewhere. This also keeps repeated showContent calls from
            // duplicating the banner.
            if (bannerAd.getExpressAdView().getParent() == null && adParams != null && adParams.getContainer() != null) {
                bannerAd.setDownloadListener(new AdDownloadListener(this));
                // Reattaches the listener created at load time, which forwards clicks, shows and
                // render results.
                bannerAd.setExpressInteractionListener(expressListener);
                bannerAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        if (bannerAd != null) {
                            // Choosing a dislike reason removes the banner from its container and
                            // reports a close. Cancel and show do nothing.
                            ViewUtils.removeFromParent(bannerAd.getExpressAdView());
                        }
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }
                });

                adParams.getContainer().addView(bannerAd.getExpressAdView());
            }
        }
    }

    @Override
    protected JSONObject getAdExtraInfo() throws Throwable {
        // Reads a private field of the ad by a fixed name, then calls a no-argument method on that
        // object and casts its result to JSONObject. Any missing member or wrong type throws to
        // the caller.
        Field field = bannerAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object object = field.get(bannerAd);
        Method method = object.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return ((JSONObject) method.invoke(object));

    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        if (bannerAd != null) {
            // The field is nulled after destroy, so showContent and a second release do nothing
            // afterwards.
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    @Override
    protected void loadWithoutBidding() {
        AdSlot adSlot = buildBannerAdSlot();
        createAdNative().loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                reportLoadError(code + StringDecoder.decode("") + msg);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list counts as no fill; when ads are returned, only the first is
                // used.
                if (ads == null || ads.size() == 0) {
                    reportLoadError(StringDecoder.decode(""));
                    loadNext();
                    return;
                }
                bannerAd = ads.get(0);
                setRequestIds(bannerAd.getMediaExtraInfo());
                bannerAd.setDownloadListener(new AdDownloadListener(TtBannerExpressAdapter.this));
                expressListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }

                        LogUtils.logi(logTag, StringDecoder.decode(""));

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure skips reportLoadError and goes straight to the next
                        // loader, so onAdLoaded never fires for this ad.
                        loadNext();
                        LogUtils.loge(logTag, StringDecoder.decode(""));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                    }
                };
                bannerAd.setExpressInteractionListener(expressListener);
                // The load is not reported until this render finishes, when onRenderSuccess calls
                // onAdLoaded.
                bannerAd.render();

            }
        });
    }

    /**
     * Set in the load callback alongside bannerAd, so it is non-null whenever showContent finds a
     * loaded ad.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener expressListener;
}
