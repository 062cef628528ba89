package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.core.AdRequestListener;
import com.telmeno.core.adcore.core.AdShowListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

public class InterstitialAd extends GdtRewardVideoLoader {
    private UnifiedInterstitialAD interstitialAd;
    public InterstitialAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdRequestListener requestListener, AdShowListener showListener, String tag) {
        super(context, adRequest, positionConfigItem, requestListener, showListener, tag);
    }

    // mode 0 leaves the SDK default; mode 1 mutes autoplay and the detail page
    private void applyVideoOption() {
        if (interstitialAd != null && autoPlayMode != 0){
            boolean muted = autoPlayMode == 1;
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(muted)
                    .setDetailPageMuted(muted)
                    .build();
            interstitialAd.setVideoOption(videoOption);
        }
    }

    @Override
    protected void onBidLoadFailed() {
        if (interstitialAd != null) {
            interstitialAd.sendWinNotification(winPrice);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
    @Override
    protected void show(Activity context) {
        if (interstitialAd != null){
            applyVideoOption();
            interstitialAd.show(context);
        }
    }

    @Override
    protected JSONObject fetchRawResponse() throws Throwable {
        Object wrapper = FieldReader.getFieldValue(interstitialAd, interstitialAd.getClass().getSuperclass().getSuperclass(), StringDecoder.decode(""));
        wrapper = FieldReader.getFieldValue(wrapper, wrapper.getClass(), StringDecoder.decode(""));
        wrapper = FieldReader.getFieldValue(wrapper, wrapper.getClass(), StringDecoder.decode(""));
        wrapper = FieldReader.getFieldValue(wrapper, wrapper.getClass(), StringDecoder.decode(""));
        wrapper = FieldReader.getFieldValue(wrapper, wrapper.getClass(), StringDecoder.decode(""));
        wrapper = FieldReader.getFieldValue(wrapper, wrapper.getClass(), StringDecoder.decode(""));
        return (JSONObject) FieldReader.getFieldValue(wrapper, wrapper.getClass().getSuperclass(), StringDecoder.decode(""));
    }

    @Override
    protected void requestAd() {
        if (activity == null){
            String message = StringDecoder.decode("");
            LogUtils.logi(logTag, message);
            finishLoad();
            setErrorMessage(message);
            if (AdStatsReporter.getInstance().isDebugMode()){
                Toast.makeText(context, StringDecoder.decode("") + slotName + " " + message, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        UnifiedInterstitialADListener nativeAdListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                applyBidResult(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                applyPlacementRequestId(interstitialAd.getExtraInfo());
                loaded = true;
                if (showListener != null) {
                    showListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError error) {
                LogUtils.logi(logTag, StringDecoder.decode("") + error.getErrorMsg());
                sendTrackingRequest("", 0, 3);
                finishLoad();
                setErrorMessage(error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg());
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onADExposure() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (showListener != null){
                    showListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (showListener != null){
                    showListener.onAdClicked();
                }
            }

            @Override
            public void onADClosed() {
                LogUtils.logi(null, StringDecoder.decode(""));
                if (showListener != null){
                    showListener.onAdClosed();
                }

            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpened() {
            }
        };

        if (TextUtils.isEmpty(token)){
            interstitialAd = new UnifiedInterstitialAD(activity, placementId, nativeAdListener);
        }else {
            interstitialAd = new UnifiedInterstitialAD(activity, placementId, nativeAdListener,null, token);
        }
        applyVideoOption();
        interstitialAd.loadAD();
    }

    @Override
    protected void onLoadedWithSource(String source, int price) {
        if (interstitialAd != null){
            LogUtils.logd(logTag, StringDecoder.decode("") + getAdRequest().getSourceType() + StringDecoder.decode("") + placementId + StringDecoder.decode("") + source+ StringDecoder.decode("") + price);
            interstitialAd.sendLossNotification(price, 1, source);
        }
    }

    @Override
    public boolean isRenderable() {
        return true;
    }
}
