/*
 * Loads and shows one Baidu full-screen video ad for this position. doLoad builds the
 * FullScreenVideoAd with a listener that maps SDK events onto the shared AdListener, then sets
 * request parameters and the app sid before calling load. Success is announced only when the video
 * download finishes: at that point the ECPM is stored in bidding mode and onAdLoaded fires. A
 * failed ad request or a failed video download both lead to reportLoadError followed by loadNext.
 * The bidding result goes back to the SDK as a win when the ad is shown, or as a loss through
 * reportBiddingFail.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;

public class BaiduFullScreenAd extends BaiduAdLoaderBase  {

    /**
     * Assigned only in doLoad, so showContent must run after a load has started.
     */
    private FullScreenVideoAd videoAd;


    public BaiduFullScreenAd(Context appContext, AdRequest adRequest, PositionConfigBean.PositionConfigItem position, AdListener listener,
                             AdContainerParams params, String adPlaceId) {
        super(appContext, adRequest, position, listener, params, adPlaceId);
    }

    @Override
    protected void reportBiddingFail(AdLoader winner) {
        // The loss is forwarded to the SDK only when a video ad object exists, with the price text
        // and the winner's stat map.
        super.reportBiddingFail(winner);
        if (videoAd != null) {
            String price = getPriceText();
            HashMap map = buildLoaderStatMap(winner);
            LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() +StringDecoder.decode("") + positionId + StringDecoder.decode("")+price+ StringDecoder.decode("") + map.toString());
            videoAd.biddingFail(price,map);
        }
    }
    @Override
    protected void showContent(Activity activity) {
        // Plays the video that was cached during loading.
        videoAd.show();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected Object getAdObject() throws Throwable {
        // Two chained reflective field reads go from the SDK ad object to an inner object; either
        // read can throw, and that is passed to the caller.
        Object obj = ReflectUtils.reflect(videoAd).field(StringDecoder.decode("")).get();
        obj = ReflectUtils.reflect(obj).field(StringDecoder.decode("")).get();
        return obj;
    }

    @Override
    protected void doLoad() {
        videoAd = new FullScreenVideoAd(context, positionId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdClick() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    // An ad click is forwarded as onAdClicked.
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float v) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String msg) {
                LogUtils.loge(logTag, StringDecoder.decode("") + msg);
                reportLoadError(msg);
                loadNext();
            }

            @Override
            public void onAdLoaded() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onAdShow() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    // The show event is forwarded first, and then, in bidding mode, a win is
                    // reported using the ad's own ECPM level.
                    adListener.onAdShowed();
                }
                if(isBiddingRequest() && videoAd != null){
                    LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType()+ StringDecoder.decode("") + positionId+StringDecoder.decode("")+videoAd.getECPMLevel());
                    videoAd.biddingSuccess(videoAd.getECPMLevel());
                }
            }

            @Override
            public void onAdSkip(float v) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    // A skip is forwarded as onSkippedVideo.
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(logTag, StringDecoder.decode(""));
                reportLoadError(StringDecoder.decode(""));
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if(isBiddingRequest()){
                    // The ECPM is stored before onAdLoaded, so the price is set by the time
                    // listeners react to the load.
                    double value = parseEcpmLevel(videoAd.getECPMLevel());
                    setEcpm(value);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    // Finished playback is forwarded as onVideoFinish.
                    adListener.onVideoFinish();
                }
            }
        },false);
        // Parameters and the app sid are applied after the ad object is built and before load is
        // called.
        videoAd.setRequestParameters(buildRequestParameters().build());
        videoAd.setAppSid(AdStatsReporter.getInstance().getBaiduAppSid());
        videoAd.load();
    }
}
