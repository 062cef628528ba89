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
            LogUtils.logd(tag, StringFog.decrypt("") + getAdSlot().getSourceType() +StringFog.decrypt("") + adPlaceId + StringFog.decrypt("")+price+ StringFog.decrypt("") + map.toString());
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
        Object obj = ReflectUtils.reflect(videoAd).field(StringFog.decrypt("")).get();
        obj = ReflectUtils.reflect(obj).field(StringFog.decrypt("")).get();
        return obj;
    }

    @Override
    protected void loadAd() {
        videoAd = new FullScreenVideoAd(appContext, adPlaceId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdClick() {
                LogUtils.logi(tag, StringFog.decrypt(""));
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float v) {
                LogUtils.logi(tag, StringFog.decrypt(""));
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String msg) {
                LogUtils.loge(tag, StringFog.decrypt("") + msg);
                setErrorMessage(msg);
                notifyLoadFailed();
            }

            @Override
            public void onAdLoaded() {
                LogUtils.logi(tag, StringFog.decrypt(""));
            }

            @Override
            public void onAdShow() {
                LogUtils.logi(tag, StringFog.decrypt(""));
                if (listener != null) {
                    listener.onAdShowed();
                }
                if(videoAd != null){
                    LogUtils.logd(tag, StringFog.decrypt("") + getAdSlot().getSourceType()+ StringFog.decrypt("") + adPlaceId+StringFog.decrypt("")+videoAd.getECPMLevel());
                    videoAd.biddingSuccess(videoAd.getECPMLevel());
                }
            }

            @Override
            public void onAdSkip(float v) {
                LogUtils.logi(tag, StringFog.decrypt(""));
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(tag, StringFog.decrypt(""));
                setErrorMessage(StringFog.decrypt(""));
                notifyLoadFailed();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(tag, StringFog.decrypt(""));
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
                LogUtils.logi(tag, StringFog.decrypt(""));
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
