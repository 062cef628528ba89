/*
 * Loads and shows an interstitial ad through the com.qq.e unified interstitial SDK as one source
 * in the shared loader chain. loadAd needs a non-null activity. It builds a listener, creates the
 * SDK object with or without a bid token, applies the volume option and starts loading.
 * onADReceive records price and request id and signals onAdLoaded, while onNoAD reports the error
 * and moves to the next loader. Showing, the win and loss notifications and releaseResources all
 * act on the interstitialAd field and do nothing while it is null, so they depend on loadAd having
 * created it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

public class InterstitialAd extends GdtAdLoaderBase {
    /**
     * Created anew by each loadAd call and shared by the listener callbacks and by the show,
     * bidding and release methods.
     */
    private UnifiedInterstitialAD interstitialAd;
    public InterstitialAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener requestListener, AdContainerParams showListener, String tag) {
        super(context, adRequest, positionConfigItem, requestListener, showListener, tag);
    }

    // mode 0 leaves the SDK default; mode 1 mutes autoplay and the detail page
    private void applyVideoOption() {
        // Any nonzero mode other than 1 sets muted to false, so mode 2, for example, explicitly
        // turns sound on for both autoplay and the detail page; nothing happens before
        // interstitialAd exists.
        if (interstitialAd != null && volumeMode != 0){
            boolean muted = volumeMode == 1;
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(muted)
                    .setDetailPageMuted(muted)
                    .build();
            interstitialAd.setVideoOption(videoOption);
        }
    }

    @Override
    protected void sendWinNotification() {
        if (interstitialAd != null) {
            // The price sent is whatever winPrice the base class holds when the win is announced.
            interstitialAd.sendWinNotification(winPrice);
        }
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        if (interstitialAd != null) {
            // The SDK object is destroyed after the base release, but the field itself stays set.
            interstitialAd.destroy();
        }
    }
    @Override
    protected void showContent(Activity context) {
        if (interstitialAd != null){
            // The option is applied again at show time, so a volumeMode changed after loading
            // still takes effect.
            applyVideoOption();
            interstitialAd.show(context);
        }
    }

    @Override
    protected JSONObject getLoadedObject() throws Throwable {
        // Walks a fixed chain of fields. The first is read from the class two levels above the
        // ad's runtime class, the next five from each value's own class, and the last from its
        // superclass, which must hold a JSONObject. A missing field or a null link throws to the
        // caller.
        Object wrapper = FieldReader.getField(interstitialAd, interstitialAd.getClass().getSuperclass().getSuperclass(), StringDecoder.decode(""));
        wrapper = FieldReader.getField(wrapper, wrapper.getClass(), StringDecoder.decode(""));
        wrapper = FieldReader.getField(wrapper, wrapper.getClass(), StringDecoder.decode(""));
        wrapper = FieldReader.getField(wrapper, wrapper.getClass(), StringDecoder.decode(""));
        wrapper = FieldReader.getField(wrapper, wrapper.getClass(), StringDecoder.decode(""));
        wrapper = FieldReader.getField(wrapper, wrapper.getClass(), StringDecoder.decode(""));
        return (JSONObject) FieldReader.getField(wrapper, wrapper.getClass().getSuperclass(), StringDecoder.decode(""));
    }

    @Override
    protected void loadAd() {
        // The SDK constructor takes the activity, so without one the request fails at once: the
        // error is reported, the next loader is tried, and debug builds show a toast naming this
        // source.
        if (activity == null){
            String message = StringDecoder.decode("");
            LogUtils.logi(logTag, message);
            reportLoadError(message);
            loadNext();
            if (AdStatsReporter.isDebug()){
                Toast.makeText(context, StringDecoder.decode("") + sourceName + " " + message, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        UnifiedInterstitialADListener nativeAdListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // ECPM and its level are read from the SDK object as soon as the ad arrives,
                // before adLoaded is set and listeners are told.
                applyBidResult(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                applyPlacementRequestId(interstitialAd.getExtraInfo());
                // adLoaded is set before onAdLoaded, so listeners reacting to the callback already
                // see the ad as loaded.
                adLoaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError error) {
                LogUtils.logi(logTag, StringDecoder.decode("") + error.getErrorMsg());
                // The no-ad case also sends a tracking request before the usual error report and
                // loadNext.
                sendTrackingRequest("", 0, 3);
                reportLoadError(error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg());
                loadNext();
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
                if (adListener != null){
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null){
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADClosed() {
                LogUtils.logi(null, StringDecoder.decode(""));
                if (adListener != null){
                    adListener.onAdClosed();
                }

            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpened() {
            }
        };

        // An empty bid token means a normal request; otherwise the five-argument constructor
        // passes the token with a null fourth argument.
        if (TextUtils.isEmpty(bidToken)){
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, nativeAdListener);
        }else {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, nativeAdListener,null, bidToken);
        }
        // Video options are applied to the new instance before loadAD starts the request.
        applyVideoOption();
        interstitialAd.loadAD();
    }

    @Override
    protected void sendLossNotification(String source, int price) {
        if (interstitialAd != null){
            LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + source+ StringDecoder.decode("") + price);
            // The loss is reported with the competing price, a fixed second argument of 1 and the
            // winning source name.
            interstitialAd.sendLossNotification(price, 1, source);
        }
    }

    @Override
    public boolean isRenderable() {
        return true;
    }
}
