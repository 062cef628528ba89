/*
 * Loads and shows one interaction express ad through the TTAdSdk for a position, either as a plain
 * load or with a bid adm when one was set. One slot builder serves both the bid token request and
 * the load. loadWithoutBidding stores the first returned ad, attaches download and interaction
 * listeners and renders it early. onAdLoaded is only reported when rendering succeeds; showContent
 * later reattaches the listeners and shows the ad on an Activity. releaseResources destroys the
 * ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.List;

import org.json.JSONObject;

@Deprecated
public class TTExpressAdLoader extends CsjBiddingAdLoader {

    /**
     * Read once from the position config; only styles 52, 53 and 54 give a non-zero template
     * height.
     */
    private int adStyle;
    public TTExpressAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener statsListener,
                               AdContainerParams modelListener, String logTag){
        super(context, adRequest, positionConfig, statsListener, modelListener, logTag);
        adStyle = positionConfig.getAdStyle();
    }

    // 按广告样式换算模板高度
    private int scaleSize(int expected){
        // Uses integer math with the 350-wide slot: style 52 gives 350, 53 gives 350/2*3 = 175*3 =
        // 525, 54 gives 350/3*2 = 116*2 = 232, and any other style gives 0.
        if(adStyle == 52){
            return expected;
        } else if(adStyle == 53){
            return expected / 2*3;
        } else if(adStyle == 54){
            return expected /3 *2;
        }
        return 0;
    }

    private TTNativeExpressAd expressAd;
    private AdSlot buildInteractionAdSlot() {
        AdSlot.Builder adBuilder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, scaleSize(350))
                .setImageAcceptedSize(640, 320);
        // The bid adm is attached only when present, so the same builder serves both plain and
        // bidding loads.
        if(!TextUtils.isEmpty(bidAdm)){
            adBuilder.withBid(bidAdm);
        }
        applyPrimeSettings(adBuilder);
        return adBuilder.build();
    }

    @Override
    protected String getBidToken() {
        // The token is requested for the same slot that the load uses.
        return TTAdSdk.getAdManager().getBiddingToken(buildInteractionAdSlot(), true, 2);
    }

    @Override
    public void releaseResources() {

        super.releaseResources();
        // Nulled after destroy so showContent and later releases skip it.
        if(expressAd != null){
            expressAd.destroy();
            expressAd = null;
        }
    }


    /**
     * Built in the load callback and kept so showContent can reattach it before showing.
     */
    private TTNativeExpressAd.AdInteractionListener interactionListener ;
    @Override
    protected void showContent(Activity activity) {
        // Showing before a load completes, or without an Activity, does nothing.
        if(expressAd == null || activity ==null)
            return;
        expressAd.setDownloadListener(new AdDownloadListener(this));
        expressAd.setExpressInteractionListener(interactionListener);
        expressAd.showInteractionExpressAd(activity);
    }

    @Override
    protected JSONObject getAdExtraInfo() throws Throwable {
        // Expects a loaded ad: reads a declared field of the SDK ad object and calls a no-argument
        // declared method on its value by reflection; any failure propagates to the caller.
        java.lang.reflect.Field field = expressAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object fieldValue=field.get(expressAd);
        java.lang.reflect.Method method = fieldValue.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(fieldValue);
    }

    @Override
    protected void loadWithoutBidding() {
        AdSlot  adSlot  = buildInteractionAdSlot();
        createAdNative().loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(logTag, StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                reportLoadError(code + StringDecoder.decode("") + message);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result moves on to the next loader without reporting a load error.
                if(ads==null || ads.size()==0) {
                    loadNext();
                    return;
                }
                expressAd = ads.get(0);
                setRequestIds(expressAd.getMediaExtraInfo());
                expressAd.setDownloadListener(new AdDownloadListener(TTExpressAdLoader.this));
                interactionListener = new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if(adListener!=null)
                            adListener.onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if(adListener!=null)
                            adListener.onAdShowed();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.loge(logTag, StringDecoder.decode("") + msg);
                        // A render failure also skips to the next loader, so onAdLoaded is never
                        // sent for that ad.
                        loadNext();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {

                        if(adListener!=null) {
                            adListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdDismiss() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if(adListener!=null)
                            adListener.onAdClosed();
                    }
                };
                expressAd.setExpressInteractionListener(interactionListener);
                // Rendering here, before show, is what triggers onRenderSuccess and so onAdLoaded.
                expressAd.render(); //提前进行渲染
            }
        });
    }
}
