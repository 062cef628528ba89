/*
 * Loads a reward video through TTAdNative when no bidding is used and keeps the TTRewardVideoAd.
 * It builds one interaction listener that turns the SDK's show, click, close, completion, error,
 * reward and skip events into AdListener calls and show-controller bookkeeping. showContent
 * re-attaches that listener, starts an action monitor under this loader's key, then plays the
 * video, so it needs a finished load and an activity. The monitor is stopped when the ad shows or
 * the video fails, and what it found goes into the stats bean.
 */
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
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.IAdListenerExt;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONObject;

public class CsjRewardVideoLoader extends CsjBiddingAdLoader {

    /**
     * Set only in onRewardVideoAdLoad; showContent and onVideoError check it for null.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Built from a decoded prefix, the position type and hashCode, so two loader instances
     * normally get separate monitor entries.
     */
    private String monitorKey;
    /**
     * Handed to the action monitor together with the key; the constructor fills it with one
     * decoded entry.
     */
    private ArrayList<String> monitorKeys;
    /**
     * Built at load and set on the ad both then and again just before showing.
     */
    private TTRewardVideoAd.RewardAdInteractionListener interactionListener;

    public CsjRewardVideoLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem adPosItem, AdListener listener
            ,AdContainerParams viewConfig, String bidInfo) {
        super(context, adRequest, adPosItem, listener,viewConfig , bidInfo);
        monitorKey = StringDecoder.decode("") + adPosItem.getAdPositionType() + hashCode();
        monitorKeys = new ArrayList<>();
        monitorKeys.add(StringDecoder.decode(""));
    }

    protected boolean isRewardVideo() {
        return true;
    }

    @Override
    protected JSONObject getAdExtraInfo() throws Throwable {
        // reads the SDK's internal response JSON through reflection
        Field managerField = rewardVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        // The SDK's field is private, so access must be opened before it is read; a missing field
        // or method throws out of this method.
        managerField.setAccessible(true);
        Object mManager = managerField.get(rewardVideoAd);
        Method m = mManager.getClass().getDeclaredMethod(StringDecoder.decode(""));
        Object ret = m.invoke(mManager);
        // The cast expects the method to return a JSONObject; any other type throws
        // ClassCastException.
        return (JSONObject) ret;
    }

    @Override
    protected String getBidToken() {
        // The token is built for the same slot that the non-bidding load uses; true and 7 are
        // passed to the SDK as they stand.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(),true, 7);
    }

    @Override
    protected void showContent(Activity activity) {
        // With no loaded ad or no activity, nothing happens and no failure is reported.
        if (rewardVideoAd != null && activity != null) {
            // Re-setting the listener makes sure the one built at load is attached when showing
            // starts.
            rewardVideoAd.setRewardAdInteractionListener(interactionListener);
            // The monitor must start before showRewardVideoAd, so that stopMonitor in onAdShow
            // finds it under this key.
            AdActionControl.getInstance().startMonitor(monitorKey, monitorKeys);
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }

    @Override
    protected void loadWithoutBidding() {
        // createAdNative and buildAdSlot come from the base loader; the slot is the same one used
        // for the bid token.
        createAdNative().loadRewardVideoAd(buildAdSlot(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(logTag, CsjRewardVideoLoader.this.toString() + StringDecoder.decode("") + adSource + StringDecoder.decode("") + positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                reportLoadError(code + StringDecoder.decode("") + message);
                // After the error is reported, loadNext hands the request on.
                loadNext();
            }

            // Cache events are ignored; the ad already counts as loaded in onRewardVideoAdLoad.
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogUtils.logi(logTag, CsjRewardVideoLoader.this.toString() + StringDecoder.decode("") + adSource + StringDecoder.decode("") + positionId);

                rewardVideoAd = ad;
                setRequestIds(rewardVideoAd.getMediaExtraInfo());
                // Download events go to an AdDownloadListener bound to this loader.
                rewardVideoAd.setDownloadListener(new AdDownloadListener(CsjRewardVideoLoader.this));

                interactionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(logTag, StringDecoder.decode("") + adSource + StringDecoder.decode("") + positionId);
                        // Stops the monitor started in showContent; its boolean result is stored
                        // as the show-with-view flag.
                        boolean btnClicked = AdActionControl.getInstance().stopMonitor(monitorKey);
                        statisticsAdBean.setIsShowWithView(btnClicked);
                        // The boolean from saveResourceId, under a decoded key and this request
                        // id, is stored as the same-resource flag.
                        boolean isSame = AdActionControl.getInstance().saveResourceId(StringDecoder.decode(""), statisticsAdBean.getCsjRequestId());
                        statisticsAdBean.setIsSameResource(isSame);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        // Empty text is passed as the show tag when no container params were
                        // given.
                        AdShowController.getInstance(context).onAdShow( adParams!=null? adParams.getShowTag():"");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            // The click-same flag is recorded only when there is a listener to
                            // notify.
                            statisticsAdBean.setIsCilckSame(AdActionControl.getInstance().isClickSame());
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(logTag, CsjRewardVideoLoader.this.toString() + StringDecoder.decode(""));
                        if (null != adListener) {
                            // onRewardFinish is sent before onAdClosed on every close, whether or
                            // not a reward was verified.
                            adListener.onRewardFinish();
                        }
                        if (adListener != null) {
                            statisticsAdBean.setIsCilckSame(AdActionControl.getInstance().isClickSame());
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(logTag, CsjRewardVideoLoader.this.toString() + StringDecoder.decode(""));
                        if (null != adListener) {
                            adListener.onVideoFinish();
                        }
                        // Completion tells the show controller that the ad finished, as
                        // onVideoError also does.
                        AdShowController.getInstance(context).onAdFinish();

                    }

                    @Override
                    public void onVideoError() {
                        // Stops the show monitor so that a failed video leaves no monitor running.
                        AdActionControl.getInstance().stopMonitor(monitorKey);
                        LogUtils.logi(logTag, CsjRewardVideoLoader.this.toString() +StringDecoder.decode("") + adSource + StringDecoder.decode("") + positionId);
                        AdShowController.getInstance(context).onAdFinish();
                        // The ad counts as expired when now is past its expiration timestamp. For
                        // example, an ad expiring at 1000 ms that errors at 1500 ms adds the
                        // second decoded text to the reported error.
                        boolean isExpired = rewardVideoAd!=null && System.currentTimeMillis() > rewardVideoAd.getExpirationTimestamp();
                        reportShowError(StringDecoder.decode("") + (isExpired ? StringDecoder.decode("") : ""));
                        // The listener is told of the failure with code -500 and a decoded
                        // message.
                        notifyShowFailed(-500, StringDecoder.decode(""));
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {

                    }

                    @Override
                    @Deprecated
                    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            // A verified reward calls onStimulateSuccess; otherwise the fourth and
                            // fifth arguments become the ErrorInfo's code and message.
                            if (b) {
                                adListener.onStimulateSuccess();
                            } else {
                                adListener.onStimulateFail(new ErrorInfo(i1, s1));
                            }
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }

                };

                rewardVideoAd.setRewardAdInteractionListener(interactionListener);

                // onAdLoaded is sent only after the ad and its listener are in place, so
                // showContent can follow at once.
                if(null!=adListener)adListener.onAdLoaded();
            }
        });
    }

    private void notifyShowFailed(int code, String msg) {
        if (adListener != null) {
            // Listeners that implement IAdListenerExt get the code and message; plain listeners
            // only learn that showing failed.
            if (adListener instanceof IAdListenerExt) {
                ((IAdListenerExt) (adListener)).onAdShowFailed(new ErrorInfo(code, msg));
            } else {
                adListener.onAdShowFailed();
            }
        }
    }
}
