/*
 * Loads and shows a Baidu rewarded video as one source in the shared loader chain. doLoad builds
 * the RewardVideoAd with its listener, sets app id, user id, extra info and request parameters,
 * then starts loading. adListener hears about the load only from onVideoDownloadSuccess, after the
 * video has downloaded and, for bidding requests, the price has been set. Show, reward, skip and
 * close events are forwarded to adListener, a bidding win is confirmed when the ad shows, and
 * reportBiddingFail reports a loss. showContent and getAdObject use the rewardVideoAd field
 * directly, so they need doLoad to have run.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;

public class RewardVideoAdLoader extends BaiduAdLoaderBase {
    /**
     * Replaced on each doLoad and null before the first one.
     */
    private RewardVideoAd rewardVideoAd;


    public RewardVideoAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener requestListener, AdContainerParams showListener, String tag) {
        super(context, adRequest, positionConfigItem, requestListener, showListener, tag);
    }

    /**
     * Sends the loss to the SDK only once an ad object exists, with getPriceText and the stats map
     * for the winning loader.
     */
    @Override
    protected void reportBiddingFail(AdLoader winner) {
        super.reportBiddingFail(winner);
        if (rewardVideoAd != null) {
            String winPrice = getPriceText();
            HashMap map = buildLoaderStatMap(winner);
            LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winPrice +  StringDecoder.decode("") +map.toString());
            rewardVideoAd.biddingFail(winPrice, map);
        }
    }

    @Override
    protected void showContent(Activity context) {
        // show takes no activity, and rewardVideoAd must already be set by doLoad when this is
        // called.
        rewardVideoAd.show();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected Object getAdObject() throws Throwable {
        // Two reflective field reads, each from the runtime class of the previous value; a missing
        // field or a null link throws to the caller.
        Object obj = ReflectUtils.reflect(rewardVideoAd).field(StringDecoder.decode("")).get();
        obj = ReflectUtils.reflect(obj).field(StringDecoder.decode("")).get();
        return obj;
    }

    @Override
    protected void doLoad() {
        rewardVideoAd = new RewardVideoAd(context, positionId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                // The win is confirmed at the ad's own ECPM level, and only after adListener has
                // heard about the show.
                if (isBiddingRequest() && rewardVideoAd != null) {
                    LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + rewardVideoAd.getECPMLevel());
                    rewardVideoAd.biddingSuccess(rewardVideoAd.getECPMLevel());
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
            public void onRewardVerify(boolean b) {
                // notifyRewardFinish runs before either outcome, and a false verify result becomes
                // an ErrorInfo with code -500.
                notifyRewardFinish();
                if (b) {
                    adListener.onStimulateSuccess();
                } else {
                    adListener.onStimulateFail(new ErrorInfo(-500, StringDecoder.decode("")));
                }
            }

            @Override
            public void onAdFailed(String arg0) {
                LogUtils.loge(logTag, StringDecoder.decode("") + arg0);
                reportLoadError(arg0);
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
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // For bidding requests the price comes from the ECPM level once the video has
                // downloaded, before onAdLoaded, so listeners already see the price.
                if (isBiddingRequest()) {
                    double price = parseEcpmLevel(rewardVideoAd.getECPMLevel());
                    setEcpm(price);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(logTag, StringDecoder.decode(""));
                // A failed video download counts as a load failure, and the chain moves on to the
                // next loader.
                reportLoadError(StringDecoder.decode(""));
                loadNext();
            }

            @Override
            public void onAdLoaded() {
                // The SDK's own load callback is only logged; readiness is signalled from
                // onVideoDownloadSuccess instead.
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onAdSkip(float v) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onAdClose(float v) {

                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        }, false);
        // These settings are applied after construction and before load(), so they are part of the
        // request.
        rewardVideoAd.setAppSid(AdStatsReporter.getInstance().getBaiduAppSid());
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUserId(getUserId());
        rewardVideoAd.setExtraInfo(getExtraInfo(true));
        rewardVideoAd.setRequestParameters(buildRequestParameters().build());
        rewardVideoAd.load();
    }
}
