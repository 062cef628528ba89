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
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

public class ByteDanceExpressFeedAd extends CsjBiddingAdLoader {

    TTNativeExpressAd expressAd;

    public ByteDanceExpressFeedAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem config, AdListener listener, AdContainer container, String codeId) {
        super(context, adRequest, config, listener, container, codeId);
    }

    private AdSlot createAdSlot() {
        int screenWidth = ScreenUtils.getAppScreenWidth();
        int screenHeight = ScreenUtils.getAppScreenHeight();
        if (container != null) {
            ViewGroup contaienrVG = container.getContainerView();
            if (contaienrVG != null) {
                if (contaienrVG.getWidth() > 0 && contaienrVG.getHeight() > 0) {
                    screenWidth = contaienrVG.getWidth();
                    screenHeight = contaienrVG.getHeight();
                }
            }
        }
        final AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(DensityUtils.pxToDp(screenWidth), DensityUtils.pxToDp(screenHeight))
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setOrientation(1);
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }
        applyPrimeSettings(builder);
        return builder.build();
    }

    @Override
    protected String getBidToken() {
        AdSlot adSlot = createAdSlot();
        return TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 9);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected void show(Activity activity) {
        if (expressAd != null && expressAd.getExpressAdView().getParent() == null) {
            if (container != null && container.getContainerView() != null) {
                container.getContainerView().addView(expressAd.getExpressAdView());
            }
        }
    }

    @Override
    protected JSONObject getExtraJson() throws Throwable {
        Field clientBiddingField = expressAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        clientBiddingField.setAccessible(true);
        Object clientExpressAd = clientBiddingField.get(expressAd);
        return (JSONObject) clientExpressAd.getClass().getDeclaredMethod(StringDecoder.decode("")).invoke(clientExpressAd);
    }

    @Override
    protected void requestAd() {
        AdSlot adSlot = createAdSlot();

        TTAdNative adNativeLoader = createAdNative2();
        adNativeLoader.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(handler, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                notifyLoadFailed(code + StringDecoder.decode("") + msg);
                notifyLoadFinished();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    notifyLoadFinished();
                    return;
                }
                expressAd = ads.get(0);
                setRequestIds(expressAd.getMediaExtraInfo());
                expressAd.setCanInterruptVideoPlay(true);
                expressAd.setDownloadListener(new AdDownloadListener(ByteDanceExpressFeedAd.this));
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (listener != null) {
                            listener.onAdShowed();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.loge(handler, StringDecoder.decode("") + msg);
                        notifyLoadFinished();
                        notifyLoadFailed(code + StringDecoder.decode("") + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }
                });
                expressAd.render();
            }
        });
    }
}
