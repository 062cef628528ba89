/*
 * Loads one unified native ad with NativeUnifiedAD, with or without a bid token, and plugs it into
 * the GdtAdLoaderBase load, show and bidding flow. On success the listener in loadAd keeps the
 * first ad in nativeAdData, applies its eCPM and extra info, wraps it in a GdtNativeAd, sets
 * adLoaded and notifies adListener; an empty list or onNoAD hands over to loadNext. Win and loss
 * notices, showing, resume and release all act on that stored ad and skip it when it is null,
 * while getLoadedObject dereferences it directly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.json.JSONObject;

/**
 * 优量汇原生广告
 */
public class GdtNativeAdProvider extends GdtAdLoaderBase {

    /**
     * Null until onADLoaded receives a non-empty list.
     */
    private NativeUnifiedADData nativeAdData;

    public GdtNativeAdProvider(Context context, AdRequest adViewContainer, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adControlParam, AdContainerParams sdkRequest, String sdkKey) {
        super(context, adViewContainer, positionConfigItem, adControlParam, sdkRequest, sdkKey);
    }

    @Override
    public boolean isVideoAd() {
        return true;
    }

    @Override
    public boolean isBiddingEnabled() {
        return true;
    }

    @Override
    protected void showContent(Activity activity) {
        // adWrapper exists only after a successful load; the listener set here adds nothing beyond
        // AdEventListener's own onAdShowed.
        if (adWrapper != null) {
            adWrapper.setListener(new AdEventListener(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }
            });
        }
        showNativeAd(activity);
    }


    @Override
    protected void sendWinNotification() {
        if (nativeAdData != null) {
            nativeAdData.sendWinNotification(winPrice);
        }
    }

    @Override
    protected void sendLossNotification(String packageName, int priceShenyu) {
        // Copied to a local so the check and both uses see the same object; the SDK gets
        // priceShenyu, the constant 1 and packageName.
        NativeUnifiedADData adData = nativeAdData;
        if (adData != null) {
            String msg = StringDecoder.decode("")+ getSource().getSourceType()+StringDecoder.decode("")+ positionId+StringDecoder.decode("")+ packageName+StringDecoder.decode("")+ priceShenyu;
            LogUtils.logd(logTag, msg);
            adData.sendLossNotification(priceShenyu, 1, packageName);
        }
    }

    @Override
    protected JSONObject getLoadedObject() throws Throwable {
        // Reads three nested private fields by reflection, the last one declared on the superclass
        // of the second object, and casts it to JSONObject; a null ad or any missing field ends in
        // a Throwable for the caller.
        Object innerData = FieldReader.getField(nativeAdData, nativeAdData.getClass(), StringDecoder.decode(""));
        Object innerInfo = FieldReader.getField(innerData, innerData.getClass(), StringDecoder.decode(""));
        JSONObject ad = (JSONObject) FieldReader.getField(innerInfo, innerInfo.getClass().getSuperclass(), StringDecoder.decode(""));
        return ad;
    }


    @Override
    public void releaseResources() {
        super.releaseResources();
        NativeUnifiedADData nativeUnifiedADData = this.nativeAdData;
        if (nativeUnifiedADData != null) {
            // Base cleanup runs first; nativeAdData keeps pointing at the destroyed ad.
            nativeUnifiedADData.destroy();
        }
    }

    @Override
    protected void loadAd() {
        NativeADUnifiedListener nativeADUnifiedListener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if (list != null && !list.isEmpty()) {
                    nativeAdData = list.get(0);
                    applyBidResult(nativeAdData.getECPM(), nativeAdData.getECPMLevel());
                    applyPlacementRequestId(nativeAdData.getExtraInfo());
                    VideoOption videoOption = null;
                    // volumeMode 0 skips the option; 1 mutes both autoplay and the detail page,
                    // and any other value leaves both unmuted.
                    if (volumeMode != 0) {
                        boolean muted = volumeMode == 1;
                        videoOption = new VideoOption.Builder().setAutoPlayMuted(muted).setDetailPageMuted(muted).build();
                    }
                    adWrapper = new GdtNativeAd(nativeAdData, adParams, getSource().getSourceType(), positionId, adListener);
                    adLoaded = true;
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    loadNext();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // Failure path: send tracking, log and report the code and message, then try the
                // next source.
                sendTrackingRequest("", 0, 3);
                LogUtils.loge(logTag, StringDecoder.decode("")+ adError.getErrorCode()+StringDecoder.decode("")+ adError.getErrorMsg());
                reportLoadError(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                loadNext();
            }
        };
        NativeUnifiedAD nativeUnifiedAD;
        if (TextUtils.isEmpty(bidToken)) {
            nativeUnifiedAD = new NativeUnifiedAD(context, positionId, nativeADUnifiedListener);
        } else {
            // With a bid token, the token-taking constructor is used so the load is tied to that
            // bid.
            nativeUnifiedAD = new NativeUnifiedAD(context, positionId, nativeADUnifiedListener, bidToken);
        }
        // Requests a single ad, matching the use of only list.get(0).
        nativeUnifiedAD.loadData(1);
    }


    @Override
    protected void resume() {
        super.resume();
        if (nativeAdData != null) {
            nativeAdData.resume();
        }
    }


}
