package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;

public class BaiduFullScreenAd extends BaiduAdLoaderBase  {

    private FullScreenVideoAd videoAd;


    public BaiduFullScreenAd(Context appContext, AdRequest adRequest, PositionConfigBean.PositionConfigItem position, com.telmeno.core.adcore.core.AdWrapperListener adWrapperLoadListener,
                             com.telmeno.core.adcore.core.AdRewardListener adRewardedAdListener, String adPlaceId) {
        super(appContext, adRequest, position, adWrapperLoadListener, adRewardedAdListener, adPlaceId);
    }

    @Override
    protected void reportBiddingFailure(AdLoader winner) {
        super.reportBiddingFailure(winner);
        if (videoAd != null) {
            String p = getPriceText();
            String price = p;
            HashMap map = buildLoaderStatMap(winner);
            LogUtils.logd(tag, StringDecoder.decode("") + getAdSlot().getSourceType() +StringDecoder.decode("") + adPlaceId + StringDecoder.decode("")+price+ StringDecoder.decode("") + map.toString());
            videoAd.biddingFail(price,map);
        }
    }
    @Override
    protected void showAd(Activity activity) {
        videoAd.show();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected Object getAdObject() throws Throwable {
        Object obj = ReflectUtils.reflect(videoAd).field(StringDecoder.decode("")).get();
        obj = ReflectUtils.reflect(obj).field(StringDecoder.decode("")).get();
        return obj;
    }

    @Override
    protected void loadAd() {
        videoAd = new FullScreenVideoAd(appContext, adPlaceId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdClick() {
                LogUtils.logi(tag, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float v) {
                LogUtils.logi(tag, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String msg) {
                LogUtils.loge(tag, StringDecoder.decode("") + msg);
                setErrorMessage(msg);
                notifyLoadFailed();
            }

            @Override
            public void onAdLoaded() {
                LogUtils.logi(tag, StringDecoder.decode(""));
            }

            @Override
            public void onAdShow() {
                LogUtils.logi(tag, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onAdShowed();
                }
                if(videoAd != null){
                    LogUtils.logd(tag, StringDecoder.decode("") + getAdSlot().getSourceType()+ StringDecoder.decode("") + adPlaceId+StringDecoder.decode("")+videoAd.getECPMLevel());
                    videoAd.biddingSuccess(videoAd.getECPMLevel());
                }
            }

            @Override
            public void onAdSkip(float v) {
                LogUtils.logi(tag, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(tag, StringDecoder.decode(""));
                setErrorMessage(StringDecoder.decode(""));
                notifyLoadFailed();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(tag, StringDecoder.decode(""));
                if(isBiddingRequest()){
                    double value = setPriceFromString(videoAd.getECPMLevel());
                    setPrice(value);
                }
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(tag, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onVideoFinish();
                }
            }
        },false);
        videoAd.setRequestParameters(buildRequestParameters().build());
        videoAd.setAppSid(AdStatsReporter.getInstance().getBaiduAppId());
        videoAd.load();
    }
}
