/*
 * Loads and shows a rewarded video through the RewardVideoAd SDK class. doLoad creates the ad with
 * a listener, configures it and calls load. The ad counts as loaded only once its video has
 * downloaded, and a bidding request records its eCPM first. Show, click, close, finish, skip and
 * reward callbacks are forwarded to adListener, while load and download failures report and call
 * loadNext. The bid outcome goes back to the SDK: biddingSuccess when the ad shows, biddingFail
 * when another loader wins.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;

public class RewardVideoAdapter extends BaiduAdLoaderBase {

    /**
     * Created in doLoad and null before that. showContent and getAdObject use it without a null
     * check.
     */
    private RewardVideoAd rewardAd;

    public RewardVideoAdapter(Context ctx, AdRequest adRequest, PositionConfigBean.PositionConfigItem item, AdListener adLoadListener, AdContainerParams container, String slotRuleId){
        super(ctx, adRequest, item, adLoadListener, container, slotRuleId);
    }

    @Override
    protected boolean isVideoAd() {
        return true;
    }

    @Override
    protected void reportBiddingFail(AdLoader loser) {
        super.reportBiddingFail(loser);
        // The base-class report always runs, but the SDK only hears of the loss once an ad has
        // been created.
        if (rewardAd != null) {
            String priceText = getPriceText();
            // Describes the winning loader. It is sent with the price text to the SDK's
            // biddingFail.
            HashMap info = buildLoaderStatMap(loser);

            LogUtils.logd(logTag, StringDecoder.decode("") + this.getSource().getSourceType() + StringDecoder.decode("") + this.positionId + StringDecoder.decode("") + priceText + StringDecoder.decode("") + info.toString());
            rewardAd.biddingFail(priceText, info);
        }
    }

    @Override
    protected void showContent(Activity activity) {
        rewardAd.show();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected Object getAdObject() throws Throwable {
        // Follows a private field of rewardAd and then a field of that object to return the inner
        // SDK ad. This depends on the SDK's internal field layout, and failures propagate through
        // throws Throwable.
        return ReflectUtils.reflect((Object) ReflectUtils.reflect(rewardAd).field(StringDecoder.decode("")).get()).field(StringDecoder.decode("")).get();
    }

    @Override
    protected void doLoad() {
        (rewardAd = new RewardVideoAd(context, positionId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                // The win is reported when the ad is shown, not when it loads, using the SDK's own
                // eCPM level.
                if(isBiddingRequest() && rewardAd != null) {
                    LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + rewardAd.getECPMLevel());
                    rewardAd.biddingSuccess(rewardAd.getECPMLevel());
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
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
            public void onAdFailed(String s) {
                LogUtils.loge(logTag, StringDecoder.decode("") + s);
                reportLoadError(s);
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if(isBiddingRequest()) {
                    // The eCPM is stored before onAdLoaded fires, so listeners already see the
                    // price when they are told the ad is ready.
                    double ecpm = parseEcpmLevel(rewardAd.getECPMLevel());
                    setEcpm(ecpm);
                }
                if (null != adListener) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(logTag, StringDecoder.decode(""));
                reportLoadError(StringDecoder.decode(""));
                loadNext();
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onRewardVerify(boolean b) {
                LogUtils.logi(logTag, StringDecoder.decode("") + b);
                if (adListener != null) {
                    // notifyRewardFinish runs only when a listener exists, and always before the
                    // success or failure callback. A failed verification is reported with error
                    // code -500.
                    notifyRewardFinish();
                    if (b) {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        adListener.onStimulateSuccess();
                    } else {
                        adListener.onStimulateFail(new ErrorInfo(-500, StringDecoder.decode("")));
                    }
                }
            }

            @Override
            public void onAdSkip(float v) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }
        }, false)).setAppSid(AdStatsReporter.getInstance().getBaiduAppSid());
        rewardAd.setDownloadAppConfirmPolicy(3);
        rewardAd.setUserId(getUserId());
        rewardAd.setExtraInfo(getExtraInfo(true));
        rewardAd.setRequestParameters(buildRequestParameters().build());

        // All settings are applied before load so they become part of the request.
        rewardAd.load();
    }

}
