package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdControlParams;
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
public class GdtNativeAdProvider extends GdtRewardVideoLoader {

    private NativeUnifiedADData nativeAdData;

    public GdtNativeAdProvider(Context context, AdRequest adViewContainer, PositionConfigBean.PositionConfigItem positionConfigItem, AdControlParams adControlParam, AdContainerParams sdkRequest, String sdkKey) {
        super(context, adViewContainer, positionConfigItem, adControlParam, sdkRequest, sdkKey);
    }

    @Override
    public boolean isVideoAd() {
        return true;
    }

    @Override
    public boolean isBiddingSupported() {
        return true;
    }

    @Override
    protected void showAd(Activity activity) {
        if (adWrapper != null) {
            adWrapper.setListener(new AdEventListener(listener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }
            });
        }
        showNativeAd(activity);
    }


    @Override
    protected void onBidLoadFailed() {
        if (nativeAdData != null) {
            nativeAdData.sendWinNotification(winParams);
        }
    }

    @Override
    protected void onLoadedWithSource(String packageName, int priceShenyu) {
        NativeUnifiedADData adData = nativeAdData;
        if (adData != null) {
            String msg = StringDecoder.decode("")+ getAdSource().getSourceType()+StringDecoder.decode("")+ placementId+StringDecoder.decode("")+ packageName+StringDecoder.decode("")+ priceShenyu;
            LogUtils.logd(tag, msg);
            adData.sendLossNotification(priceShenyu, 1, packageName);
        }
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable {
        Object innerData = ReflectUtils2.getFieldValue(nativeAdData, nativeAdData.getClass(), StringDecoder.decode(""));
        Object innerInfo = ReflectUtils2.getFieldValue(innerData, innerData.getClass(), StringDecoder.decode(""));
        JSONObject ad = (JSONObject) ReflectUtils2.getFieldValue(innerInfo, innerInfo.getClass().getSuperclass(), StringDecoder.decode(""));
        return ad;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        NativeUnifiedADData nativeUnifiedADData = this.nativeAdData;
        if (nativeUnifiedADData != null) {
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
                    if (videoMode != 0) {
                        boolean muted = videoMode == 1;
                        videoOption = new VideoOption.Builder().setAutoPlayMuted(muted).setDetailPageMuted(muted).build();
                    }
                    adWrapper = new GdtNativeAd(nativeAdData, videoOption, adSource, getAdSource().getSourceType(), placementId, listener);
                    loaded = true;
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                } else {
                    onLoadFailed();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                sendTrackingRequest("", 0, 3);
                LogUtils.loge(tag, StringDecoder.decode("")+ adError.getErrorCode()+StringDecoder.decode("")+ adError.getErrorMsg());
                onLoadFailed();
                reportLoadError(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }
        };
        NativeUnifiedAD nativeUnifiedAD;
        if (TextUtils.isEmpty(posId)) {
            nativeUnifiedAD = new NativeUnifiedAD(context, placementId, nativeADUnifiedListener);
        } else {
            nativeUnifiedAD = new NativeUnifiedAD(context, placementId, nativeADUnifiedListener, posId);
        }
        nativeUnifiedAD.loadData(1);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (nativeAdData != null) {
            nativeAdData.resume();
        }
    }


}
