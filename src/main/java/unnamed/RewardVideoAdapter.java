package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.core.RewardAdListener;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;

public class RewardVideoAdapter extends BaiduAdLoaderBase {

    private RewardVideoAd rewardAd;

    public RewardVideoAdapter(Context ctx, AdRequest adRequest, PositionConfigBean.PositionConfigItem item, AdListener adLoadListener, AdContainer container, String slotRuleId){
        super(ctx, adRequest, item, adLoadListener, container, slotRuleId);
    }

    @Override
    protected boolean isVideoAd() {
        return true;
    }

    @Override
    protected void reportBiddingFail(AdLoader loser) {
        super.reportBiddingFail(loser);
        if (rewardAd != null) {
            String priceText = getPriceText();
            HashMap info = buildLoaderStatMap(loser);

            LogUtils.logd(handler, StringDecoder.decode("") + this.getConfig().getSourceType() + StringDecoder.decode("") + this.codeId + StringDecoder.decode("") + priceText + StringDecoder.decode("") + info.toString());
            rewardAd.biddingFail(priceText, info);
        }
    }

    @Override
    protected void show(Activity activity) {
        rewardAd.show();
    }

    @Override
    protected AdSourceType getSourceType4() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected Object getAdObject() throws Throwable {
        return ReflectUtils.reflect((Object) ReflectUtils.reflect(rewardAd).field(StringDecoder.decode("")).get()).field(StringDecoder.decode("")).get();
    }

    @Override
    protected void loadAd() {
        (rewardAd = new RewardVideoAd(context, codeId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                LogUtils.logi(handler, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onAdShowed();
                }
                if(rewardAd != null) {
                    LogUtils.logd(handler, StringDecoder.decode("") + getConfig().getSourceType() + StringDecoder.decode("") + codeId + StringDecoder.decode("") + rewardAd.getECPMLevel());
                    rewardAd.biddingSuccess(rewardAd.getECPMLevel());
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(handler, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float v) {
                LogUtils.logi(handler, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String s) {
                LogUtils.loge(handler, StringDecoder.decode("") + s);
                notifyLoadFailed(s);
                notifyLoadFinished();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(handler, StringDecoder.decode(""));
                if(isBiddingRequest()) {
                    double ecpm = setPriceFromString(rewardAd.getECPMLevel());
                    reportPrice(ecpm);
                }
                if (null != listener) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(handler, StringDecoder.decode(""));
                notifyLoadFailed(StringDecoder.decode(""));
                notifyLoadFinished();
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(handler, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onVideoFinish();
                }
            }

            @Override
            public void onRewardVerify(boolean b) {
                LogUtils.logi(handler, StringDecoder.decode("") + b);
                if (listener != null) {
                    listener.onRewardFinish();
                    if (b) {
                        LogUtils.logi(handler, StringDecoder.decode(""));
                        listener.onStimulateSuccess();
                    } else {
                        ((RewardAdListener)listener).onStimulateFail(new ErrorInfo(-500, StringDecoder.decode("")));
                    }
                }
            }

            @Override
            public void onAdSkip(float v) {
                LogUtils.logi(handler, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }
        }, false)).setAppSid(AdStatsReporter.getInstance().getAppSid());
        rewardAd.setDownloadAppConfirmPolicy(3);
        rewardAd.setUserId(getUserId());
        rewardAd.setExtraInfo(getExtraInfo(true));
        rewardAd.setRequestParameters(buildRequestParameters().build());

        rewardAd.load();
    }

}
