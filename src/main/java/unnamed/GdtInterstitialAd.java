/*
 * Loads and shows a GDT unified interstitial ad as a full-screen ad inside the base loader
 * framework. loadAd builds an SDK listener and creates the UnifiedInterstitialAD, with a bid token
 * when one is present. It then applies the volume option and starts the load. The listener's
 * callbacks forward load, exposure, click, close and video-complete events to the shared
 * adListener, or call loadNext on failure. The interstitialAd field is used by the other methods,
 * and all but getLoadedObject check it for null first, so they do nothing until loadAd has created
 * it. Auction outcomes go back to the SDK through sendWinNotification and sendLossNotification.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

public class GdtInterstitialAd extends GdtAdLoaderBase {

    /**
     * Assigned only in loadAd; stays null when loadAd returns early because no Activity is
     * available.
     */
    private UnifiedInterstitialAD interstitialAd;

    public GdtInterstitialAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem posItem, AdListener listener, AdContainerParams adStatsCallback,String sectionName) {
        super(context, adRequest, posItem, listener, adStatsCallback,sectionName);
    }

    /**
     * volumeMode 0 leaves the SDK default untouched, 1 mutes both autoplay and the detail page,
     * and any other nonzero value sets both unmuted; for example volumeMode 2 gives mute false.
     */
    private void applyVideoOption(){
        if(interstitialAd != null && volumeMode != 0){
            boolean mute = (volumeMode == 1);
            VideoOption.Builder builder = new VideoOption.Builder();
            VideoOption option = builder.setAutoPlayMuted(mute).setDetailPageMuted(mute).build();
            interstitialAd.setVideoOption(option);
        }
    }

    @Override
    protected void sendWinNotification() {
        if(interstitialAd != null){
            // winPrice comes from the base class and is passed to the SDK unchanged.
            interstitialAd.sendWinNotification(winPrice);
        }
    }

    @Override
    public void releaseResources() {
        // Base cleanup runs first, then the SDK ad is destroyed.
        super.releaseResources();
        if(interstitialAd != null){
            interstitialAd.destroy();
        }
    }

    @Override
    protected void showContent(Activity activity) {
        if(interstitialAd != null){
            // If nothing was loaded, nothing is shown and no callback fires.
            interstitialAd.showFullScreenAD(activity);
        }
    }

    @Override
    protected JSONObject getLoadedObject() throws Throwable {
        // Follows a chain of five private fields by reflection, starting from the ad's grandparent
        // class, and casts the last one to JSONObject. A null interstitialAd, a missing field or a
        // wrong type ends in an exception thrown to the caller.
        Object rewardVideoAdBase = interstitialAd;
        Object gdtInterstitialItfImpl = FieldReader.getField(rewardVideoAdBase,rewardVideoAdBase.getClass().getSuperclass().getSuperclass(),StringDecoder.decode(""));
        Object iModulePlacementItf = FieldReader.getField(gdtInterstitialItfImpl,gdtInterstitialItfImpl.getClass(),StringDecoder.decode(""));

        Object iModuleService = FieldReader.getField(iModulePlacementItf,iModulePlacementItf.getClass(),StringDecoder.decode(""));
        Object iModuleReflexConfig = FieldReader.getField(iModuleService,iModuleService.getClass(),StringDecoder.decode(""));
        return (JSONObject) FieldReader.getField(iModuleReflexConfig,iModuleReflexConfig.getClass().getSuperclass(),StringDecoder.decode(""));
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected void loadAd()  {
        // Without an Activity the SDK ad cannot be created. The failure is reported, the next
        // source is tried, and in debug builds a toast shows the source name with the message.
        if(activity == null){
            String message = StringDecoder.decode("");
            LogUtils.logi(logTag,message);
            reportLoadError(message);
            loadNext();
            if(AdStatsReporter.isDebug() ){
                Toast.makeText(context,
                        StringDecoder.decode("")+ sourceName
                                + " " + message,Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // The callbacks read interstitialAd through the enclosing instance, so they see the object
        // assigned after this listener is built.
        UnifiedInterstitialADListener interstitialListener = new UnifiedInterstitialADListener() {
            /**
             * 广告加载成功
             */
            @Override
            public void onADReceive() {
                LogUtils.logi(null,StringDecoder.decode(""));
                // ECPM and placement request id are stored before onAdLoaded fires, so bidding
                // data is ready when the listener reacts.
                applyBidResult(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                applyPlacementRequestId(interstitialAd.getExtraInfo());
                adLoaded= true;
                if(GdtInterstitialAd.this.adListener != null){
                    GdtInterstitialAd.this.adListener.onAdLoaded();
                }

                // The media listener is attached only after a successful receive. Of its
                // callbacks, only onVideoComplete reaches adListener; the rest just log.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        LogUtils.logi(null,StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        LogUtils.logi(null,StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoReady(long l) {
                        LogUtils.logi(null,StringDecoder.decode("")+ l);
                    }

                    @Override
                    public void onVideoStart() {
                        LogUtils.logi(null,StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPause() {
                        LogUtils.logi(null,StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(null,StringDecoder.decode(""));
                        if(GdtInterstitialAd.this.adListener != null){
                            GdtInterstitialAd.this.adListener.onVideoFinish();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        LogUtils.logi(null,StringDecoder.decode("") + (adError != null ? StringDecoder.decode("")+ adError.getErrorMsg() + StringDecoder.decode("")+ adError.getErrorCode() : ""));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        LogUtils.logi(null,StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        LogUtils.logi(null,StringDecoder.decode(""));
                    }
                });
            }

            /**
             * 广告曝光时的回调
             */
            @Override
            public void onADExposure() {
                LogUtils.logi(null,StringDecoder.decode(""));
                if(adListener != null){
                    adListener.onAdShowed();
                }
            }

            /**
             * 广告点击时的回调
             */
            @Override
            public void onADClicked() {
                LogUtils.logi(null,StringDecoder.decode(""));
                if(adListener != null){
                    adListener.onAdClicked();
                }
            }

            /**
             * 广告被关闭时的回调
             */
            @Override
            public void onADClosed() {
                LogUtils.logi(null,StringDecoder.decode(""));
                if(adListener != null){
                    // Closing always reports onRewardFinish before onAdClosed.
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            /**
             * 广告即将打开回调
             */
            @Override
            public void onADOpened() {
                LogUtils.logi(null,StringDecoder.decode(""));
            }

            /**
             * 广告点击以后即将离开应用时的回调
             */
            @Override
            public void onADLeftApplication() {

            }

            /**
             * 广告渲染成功回调
             */
            @Override
            public void onRenderSuccess() {

            }

            /**
             * 广告渲染失败回调
             */
            @Override
            public void onRenderFail() {

            }

            /**
             * 广告加载失败
             */
            @Override
            public void onNoAD(AdError adError) {
                // Sends a tracking request with the fixed arguments shown, reports the error code
                // and message together, and moves on to the next source.
                sendTrackingRequest("", 0, 3);
                LogUtils.logi(null,StringDecoder.decode("")+ adError.getErrorMsg());
                reportLoadError(adError.getErrorCode() + StringDecoder.decode("")+ adError.getErrorMsg());
                loadNext();
            }

            /**
             * 广告视频素材下载完成
             */
            @Override
            public void onVideoCached() {
                LogUtils.logi(null,StringDecoder.decode(""));
            }
        };

        // A non-empty bidToken selects the constructor that loads against that token; otherwise a
        // plain request is made.
        if(TextUtils.isEmpty(bidToken)) {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, interstitialListener);
        }else{
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, interstitialListener, null, bidToken);
        }
        // Video options must be set before loadFullScreenAD starts the request.
        applyVideoOption();
        interstitialAd.loadFullScreenAD();
    }

    @Override
    protected void sendLossNotification(String winSource, int ecpmLevel) {
        if(interstitialAd != null) {
            LogUtils.logd(logTag,StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("")+ positionId
                    + StringDecoder.decode("")+ winSource
                    + StringDecoder.decode("")+ ecpmLevel);
            // The SDK receives the ECPM level, the constant 1 and the winning source, in that
            // order.
            interstitialAd.sendLossNotification(ecpmLevel, 1,winSource);
        }
    }

    @Override
    public boolean isVideoAd() {
        return true;
    }

    @Override
    protected boolean isInterstitial(){
        return true;
    }
}
