package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.telmeno.core.adcore.ad.controller.AdShowController;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.manager.AdActionControl;
import com.telmeno.core.adcore.core.AdErrorListener;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdViewConfig;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONObject;

public class RewardVideoAdLoader2 extends CsjBiddingAdLoader {

    private TTRewardVideoAd rewardVideoAd;
    private String monitorKey;
    private ArrayList<String> monitorKeys;
    private TTRewardVideoAd.RewardAdInteractionListener interactionListener;

    public RewardVideoAdLoader2(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem adPosItem, AdListener listener
            ,AdViewConfig viewConfig, String bidInfo) {
        super(context, adRequest, adPosItem, listener,viewConfig , bidInfo);
        monitorKey = StringDecoder.decode("") + adPosItem.getAdPositionType() + hashCode();
        monitorKeys = new ArrayList<>();
        monitorKeys.add(StringDecoder.decode(""));
    }

    @Override
    protected boolean isRewardVideo() {
        return true;
    }

    @Override
    protected JSONObject getRawResponse() throws Throwable {
        // reads the SDK's internal response JSON through reflection
        Field managerField = rewardVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        managerField.setAccessible(true);
        Object mManager = managerField.get(rewardVideoAd);
        Method m = mManager.getClass().getDeclaredMethod(StringDecoder.decode(""));
        Object ret = m.invoke(mManager);
        return (JSONObject) ret;
    }

    @Override
    protected String getBidToken() {
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(),true, 7);
    }

    @Override
    protected void showAd(Activity activity) {
        if (rewardVideoAd != null && activity != null) {
            rewardVideoAd.setRewardAdInteractionListener(interactionListener);
            AdActionControl.getInstance().startMonitor(monitorKey, monitorKeys);
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }

    @Override
    protected void requestAd() {
        createAdNative2().loadRewardVideoAd(buildAdSlot(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(logTag, RewardVideoAdLoader2.this.toString() + StringDecoder.decode("") + adSlotId + StringDecoder.decode("") + placementId + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                finishLoad();
                setError(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogUtils.logi(logTag, RewardVideoAdLoader2.this.toString() + StringDecoder.decode("") + adSlotId + StringDecoder.decode("") + placementId);

                rewardVideoAd = ad;
                setRequestIds(rewardVideoAd.getMediaExtraInfo());
                rewardVideoAd.setDownloadListener(new AdDownloadListener(RewardVideoAdLoader2.this));

                interactionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(logTag, StringDecoder.decode("") + adSlotId + StringDecoder.decode("") + placementId);
                        boolean btnClicked = AdActionControl.getInstance().stopMonitor(monitorKey);
                        adStats.setIsShowWithView(btnClicked);
                        boolean isSame = AdActionControl.getInstance().saveResuourceId(StringDecoder.decode(""), adStats.getCsjRequestId());
                        adStats.setIsSameResource(isSame);
                        if (listener != null) {
                            listener.onAdShowed();
                        }
                        AdShowController.getInstance(adContext).onAdShow( viewConfig!=null? viewConfig.getShowTag():"");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (listener != null) {
                            adStats.setIsCilckSame(AdActionControl.getInstance().isClickSame());
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(logTag, RewardVideoAdLoader2.this.toString() + StringDecoder.decode(""));
                        if (null != listener) {
                            listener.onRewardFinish();
                        }
                        if (listener != null) {
                            adStats.setIsCilckSame(AdActionControl.getInstance().isClickSame());
                            listener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(logTag, RewardVideoAdLoader2.this.toString() + StringDecoder.decode(""));
                        if (null != listener) {
                            listener.onVideoFinish();
                        }
                        AdShowController.getInstance(adContext).onAdFinish();

                    }

                    @Override
                    public void onVideoError() {
                        AdActionControl.getInstance().stopMonitor(monitorKey);
                        LogUtils.logi(logTag, RewardVideoAdLoader2.this.toString() +StringDecoder.decode("") + adSlotId + StringDecoder.decode("") + placementId);
                        AdShowController.getInstance(adContext).onAdFinish();
                        boolean isExpired = rewardVideoAd!=null && System.currentTimeMillis() > rewardVideoAd.getExpirationTimestamp();
                        reportFailure(StringDecoder.decode("") + (isExpired ? StringDecoder.decode("") : ""));
                        notifyShowFailed(-500, StringDecoder.decode(""));
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {

                    }

                    @Override
                    @Deprecated
                    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (listener != null) {
                            if (b) {
                                listener.onStimulateSuccess();
                            } else {
                                ((AdErrorListener) (listener)).onStimulateFail(new ErrorInfo(i1, s1));
                            }
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (listener != null) {
                            listener.onSkippedVideo();
                        }
                    }

                };

                rewardVideoAd.setRewardAdInteractionListener(interactionListener);

                if(null!=listener)listener.onAdLoaded();
            }
        });
    }

    private void notifyShowFailed(int code, String msg) {
        if (listener != null) {
            if (listener instanceof AdErrorListener) {
                ((AdErrorListener) (listener)).onAdShowFailed(new ErrorInfo(code, msg));
            } else {
                listener.onAdShowFailed();
            }
        }
    }
}
