package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.core.AdRequestListener;
import com.telmeno.core.adcore.core.AdShowListener;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;

public class RewardVideoAdLoader extends AbstractFeedAdLoader {
    private RewardVideoAd rewardVideoAd;


    public RewardVideoAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdRequestListener requestListener, AdShowListener showListener, String tag) {
        super(context, adRequest, positionConfigItem, requestListener, showListener, tag);
    }

    @Override
    protected void reportBiddingFail(AdLoader winner) {
        super.reportBiddingFail(winner);
        if (rewardVideoAd != null) {
            String winPrice = getPriceText();
            HashMap map = buildLoaderStatMap(winner);
            LogUtils.logd(logTag, StringDecoder.decode("") + getAdRequest().getSourceType() + StringDecoder.decode("") + placementId + StringDecoder.decode("") + winPrice +  StringDecoder.decode("") +map.toString());
            rewardVideoAd.biddingFail(winPrice, map);
        }
    }

    @Override
    protected void show(Activity context) {
        rewardVideoAd.show();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected Object getAdObject() throws Throwable {
        Object obj = ReflectUtils.reflect(rewardVideoAd).field(StringDecoder.decode("")).get();
        obj = ReflectUtils.reflect(obj).field(StringDecoder.decode("")).get();
        return obj;
    }

    @Override
    protected void loadAd() {
        rewardVideoAd = new RewardVideoAd(context, placementId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (showListener != null) {
                    showListener.onAdShowed();
                }
                if (rewardVideoAd != null) {
                    LogUtils.logd(logTag, StringDecoder.decode("") + getAdRequest().getSourceType() + StringDecoder.decode("") + placementId + StringDecoder.decode("") + rewardVideoAd.getECPMLevel());
                    rewardVideoAd.biddingSuccess(rewardVideoAd.getECPMLevel());
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (showListener != null) {
                    showListener.onAdClicked();
                }
            }

            @Override
            public void onRewardVerify(boolean b) {
            }

            @Override
            public void onAdFailed(String arg0) {
                LogUtils.loge(logTag, StringDecoder.decode("") + arg0);
                setErrorMessage(arg0);
                finishLoad();
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (showListener != null) {
                    showListener.onVideoFinish();
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (isBiddingRequest()) {
                    double price = setPriceFromString(rewardVideoAd.getECPMLevel());
                    reportPrice(price);
                }
                if (showListener != null) {
                    showListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(logTag, StringDecoder.decode(""));
                setErrorMessage(StringDecoder.decode(""));
                finishLoad();
            }

            @Override
            public void onAdLoaded() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onAdSkip(float v) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (showListener != null) {
                    showListener.onSkippedVideo();
                }
            }

            @Override
            public void onAdClose(float v) {

                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (showListener != null) {
                    showListener.onAdClosed();
                }
            }
        }, false);
        rewardVideoAd.setAppSid(AdStatsReporter.getInstance().getBaiduAppSid());
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUserId(getUserId());
        rewardVideoAd.setExtraInfo(buildExtraInfo(true));
        rewardVideoAd.setRequestParameters(buildRequestParameters().build());
        rewardVideoAd.load();
    }
}
