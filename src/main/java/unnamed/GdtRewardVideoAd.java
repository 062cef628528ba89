/*
 * Loads and shows a GDT rewarded video, built by createRewardVideoAd with the current bid token.
 * The SDK listener moves the ad through its lifecycle: load sets the price and placement id and
 * notifies the listener; show, click, reward, completion and close are passed on in that order of
 * events. Errors are split by the loaded flag into show failures and load failures. showContent
 * starts an AdActionControl monitor under monitorKey, and onADShow or a post-load error stops it,
 * storing whether the show came with a view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.manager.AdActionControl;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class GdtRewardVideoAd extends GdtAdLoaderBase {
    private RewardVideoAD rewardVideoAd;

    /**
     * Guards onADLoad so that a repeated load callback notifies only once, and tells onError
     * whether the failure happened during loading or during showing.
     */
    private boolean loaded = false;
    /**
     * Set on the first show and never cleared here, so further showContent calls only log a
     * warning.
     */
    private boolean showing = false;
    private String monitorKey;
    private ArrayList<String> monitorParams;

    public GdtRewardVideoAd(Context context, AdRequest strategy, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adWorkerLoaderListener, AdContainerParams requestInfo, String uuidGroup) {
        super(context, strategy, positionConfigItem, adWorkerLoaderListener, requestInfo, uuidGroup);
        // The key combines a decoded prefix, the position type and this object's hash code, so
        // that each instance monitors separately.
        monitorKey = StringDecoder.decode("")+positionConfigItem.getAdPositionType()+hashCode();
        monitorParams = new ArrayList<>();
        monitorParams.add(StringDecoder.decode(""));
        monitorParams.add(StringDecoder.decode(""));
        monitorParams.add(StringDecoder.decode(""));
        monitorParams.add(StringDecoder.decode(""));

    }
    @Override
    protected JSONObject getLoadedObject() throws Throwable {
        // walks the SDK's internal objects by reflection down to the raw response JSON
        Class<?> adBaseClass = rewardVideoAd.getClass().getSuperclass().getSuperclass();
        Object adDelegate = FieldReader.getField(rewardVideoAd, adBaseClass, StringDecoder.decode(""));

        Class<?> delegateClass = adDelegate.getClass();
        // Each step reads one named private field of the SDK object. A null intermediate throws,
        // and fillAdInfo catches that.
        Object adModel = FieldReader.getField(adDelegate, delegateClass, StringDecoder.decode(""));

        Class<?> modelClass = adModel.getClass();
        Object adData = FieldReader.getField(adModel, modelClass, StringDecoder.decode(""));
        Class<?> dataBaseClass = adData.getClass().getSuperclass();
        return (JSONObject) FieldReader.getField(adData, dataBaseClass, StringDecoder.decode(""));
    }

    @Override
    protected void sendWinNotification() {
        if (rewardVideoAd != null) {
            rewardVideoAd.sendWinNotification(winPrice);
        }
    }

    @Override
    protected boolean isVideoAd() {
        return true;
    }

    @Override
    public boolean isBiddingEnabled() {
        return true;
    }

    @Override
    public boolean isLossReportable() {
        return true;
    }

    @Override
    protected void showContent(Activity activity) {
        if (showing){
            LogUtils.logw(null, StringDecoder.decode(""));
        }else if (rewardVideoAd != null) {
            // An ad the SDK reports as already shown is not shown again; only a warning is logged.
            if (!rewardVideoAd.hasShown()) {
                showing = true;
                // Monitoring starts before showAD, so that onADShow's stopMonitor can tell whether
                // a view was involved.
                AdActionControl.getInstance().startMonitor(monitorKey, monitorParams);
                rewardVideoAd.showAD();
            } else {
                LogUtils.logw(null, StringDecoder.decode(""));
            }
        }
    }

    @Override
    protected void loadAd() {
        RewardVideoADListener videoADListener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtils.logd(logTag,  GdtRewardVideoAd.this.toString() +StringDecoder.decode("") + adParams + StringDecoder.decode("") + positionId);
                if (loaded){
                    return;
                }
                loaded = true;
                applyBidResult(rewardVideoAd.getECPM(), rewardVideoAd.getECPMLevel());
                applyPlacementRequestId(rewardVideoAd.getExtraInfo());
                adLoaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoCached() {
                LogUtils.logd(logTag, GdtRewardVideoAd.this.toString() + StringDecoder.decode(""));
            }

            @Override
            public void onADShow() {
                LogUtils.logd(logTag, GdtRewardVideoAd.this.toString() + StringDecoder.decode("") + adParams + StringDecoder.decode("") + positionId);
                // Stops the monitor started in showContent and records its result on the
                // statistics bean.
                boolean isView = AdActionControl.getInstance().stopMonitor(monitorKey);
                statisticsAdBean.setIsShowWithView(isView);
                // Saves the placement request id under a decoded key; the result is recorded as
                // whether the same resource was shown.
                boolean sameResource = AdActionControl.getInstance().saveResourceId(StringDecoder.decode(""), statisticsAdBean.getPlacementRequestId());
                statisticsAdBean.setIsSameResource(sameResource);
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADExpose() {
                LogUtils.logd(logTag, GdtRewardVideoAd.this.toString() +StringDecoder.decode("") + adParams + StringDecoder.decode("") + positionId);
            }

            @Override
            public void onReward(Map<String, Object> params) {
                LogUtils.logd(logTag, GdtRewardVideoAd.this.toString() + StringDecoder.decode(""));
                // The reward payload is only logged; the listener gets onStimulateSuccess with no
                // data.
                Object payload = params.get(StringDecoder.decode(""));
                LogUtils.logd(logTag, GdtRewardVideoAd.this.toString() + payload);
                if (adListener != null) {
                    adListener.onStimulateSuccess();

                }
            }

            @Override
            public void onADClick() {
                LogUtils.logd(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    statisticsAdBean.setIsCilckSame(AdActionControl.getInstance().isClickSame());
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onVideoComplete() {
                LogUtils.logd(logTag, GdtRewardVideoAd.this.toString() + StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onADClose() {
                LogUtils.logd(logTag,  GdtRewardVideoAd.this.toString() +StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onRewardFinish();
                    statisticsAdBean.setIsCilckSame(AdActionControl.getInstance().isClickSame());
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onError(final AdError adError) {
                // These defaults apply only when the error is null, and in that case nothing below
                // is reported.
                int code = 500;
                String msg = "";
                if  (adError != null){
                     code = adError.getErrorCode();
                     msg = adError.getErrorMsg();
                }
                LogUtils.logd(logTag, GdtRewardVideoAd.this.toString() + StringDecoder.decode("") + adParams + StringDecoder.decode("") + positionId + StringDecoder.decode("") +  (adError != null ? adError.getErrorMsg() : ""));
                if (adError != null) {
                    // After a load, the error is a show failure: the monitor is stopped and both
                    // the error and show-failed callbacks fire. Before a load, status 3 is tracked
                    // and the next loader is tried.
                    if (loaded){
                        AdActionControl.getInstance().stopMonitor(monitorKey);
                        notifyError(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                        notifyAdShowFailed(code, msg);
                    }else {
                        sendTrackingRequest("", 0, 3);
                        reportLoadError(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                        loadNext();
                    }


                }
            }
        };
        // bidToken is given as the adm argument, so an empty token builds a plain request.
        rewardVideoAd = createRewardVideoAd(context,positionId, videoADListener,bidToken);
        rewardVideoAd.loadAD();
    }

    @Override
    protected void sendLossNotification(String source, int price) {
        // Reports the winner's source and price to GDT with reason code 1, only once a video ad
        // exists.
        if (rewardVideoAd != null) {
            LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + source + StringDecoder.decode("") +  price);
            rewardVideoAd.sendLossNotification(price, 1, source);
        }
    }
}
