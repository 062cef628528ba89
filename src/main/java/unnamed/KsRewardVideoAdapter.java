/*
 * Loads one Kuaishou rewarded video through the SDK load manager and later plays it full screen,
 * passing each SDK playback callback on to the shared AdListener. The load path runs from
 * loadWithoutBidding through runIfSdkReady to loadRewardAd. An SDK error or an empty result
 * reports a load error and moves to loadNext, while a usable result is stored in rewardVideoAd and
 * announced with onAdLoaded. showContent needs that stored ad: it attaches the interaction
 * listener, starts a show monitor under monitorKey and plays the video, and the monitor is stopped
 * when playback starts or fails.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.KsExtraRewardType;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.manager.AdActionControl;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.IAdListenerExt;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.adcore.core.bean.ExtraRewardInfo;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 快手激励视频
 */
public class KsRewardVideoAdapter extends KuaishouBiddingAdLoader {
    /**
     * Set only by a successful load. showContent does nothing while it is null, and getAdExtraInfo
     * calls getClass on it, so calling that before a load throws a NullPointerException.
     */
    private KsRewardVideoAd rewardVideoAd;
    private String monitorKey;
    private ArrayList<String> monitorTags;

    public KsRewardVideoAdapter(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainerParams v, String layer) {
        super(context, adRequest, positionConfigItem, adListener, v, layer);
        // The instance hash code is appended so the key belongs to this adapter and not just to
        // its position type, keeping its startMonitor and stopMonitor calls tied to the same key.
        monitorKey = StringDecoder.decode("") + positionConfigItem.getAdPositionType() + String.valueOf(hashCode());
        monitorTags = new ArrayList<>();
        monitorTags.add(StringDecoder.decode(""));
    }

    private void loadRewardAd() {
        // Requests a reward ad with the scene from buildSceneBuilder. The callbacks below run
        // later and choose between storing the ad and falling through to the next loader.
        KsAdSDK.getLoadManager().loadRewardVideoAd(buildSceneBuilder().build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(logTag, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                reportLoadError(code + StringDecoder.decode("") + msg);
                loadNext();
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                LogUtils.loge(logTag, StringDecoder.decode(""));
                // A null list, an empty list or a null first entry all count as no fill and take
                // the else branch, which leaves rewardVideoAd untouched.
                if (list != null && list.size() > 0 && list.get(0) != null) {

                    // Only the first ad is kept; any further entries in the list are ignored.
                    rewardVideoAd = list.get(0);
                    // Request ids are taken from the ad's media extra info before onAdLoaded
                    // fires, so they are recorded by the time listeners hear of the load.
                    setRequestIds(rewardVideoAd.getMediaExtraInfo());
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    reportLoadError(StringDecoder.decode(""));
                    loadNext();
                }
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {

            }
        });
    }

    /**
     * Listeners implementing IAdListenerExt get the code and message wrapped in an ErrorInfo.
     * Plain listeners only get the no-argument callback, and a null listener gets nothing.
     */
    protected void reportShowFailed(int errorCode, String errorMsg) {
        if (adListener != null) {
            if (adListener instanceof IAdListenerExt) {
                ((IAdListenerExt) adListener).onAdShowFailed(new ErrorInfo(errorCode, errorMsg));
            } else {
                adListener.onAdShowFailed();
            }
        }
    }

    @Override
    protected void showContent(Activity activity) {
        // Without a loaded ad that the SDK still reports as enabled, or without an activity,
        // nothing is shown and no show callbacks fire.
        if (rewardVideoAd == null || !rewardVideoAd.isAdEnable() || activity == null) {
            return;
        }
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    // The click-same flag from AdActionControl is stored on the statistics bean
                    // before onAdClicked is called.
                    statisticsAdBean.setIsCilckSame(AdActionControl.getInstance().isClickSame());
                    adListener.onAdClicked();
                }

            }

            @Override
            public void onPageDismiss() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    statisticsAdBean.setIsCilckSame(AdActionControl.getInstance().isClickSame());
                    // Dismissing the page reports reward finish and then close, with no check on
                    // whether the video played to the end.
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onVideoPlayError(int what, int extra) {
                // The monitor started in showContent is stopped on a play error as well, so it
                // does not stay open for this key.
                AdActionControl.getInstance().stopMonitor(monitorKey);
                LogUtils.logi(logTag, StringDecoder.decode("") + (what) + StringDecoder.decode("") + extra);
                reportShowError(what + StringDecoder.decode("") + extra);
                reportShowFailed(what, StringDecoder.decode("") + extra);
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onVideoPlayStart() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // The result of stopMonitor is recorded as whether the ad showed with its view. It
                // and the same-resource check are stored before onAdShowed, so the bean is filled
                // when the show is reported.
                boolean isShowWithView = AdActionControl.getInstance().stopMonitor(monitorKey);
                statisticsAdBean.setIsShowWithView(isShowWithView);
                boolean isSameResource = AdActionControl.getInstance().saveResourceId(StringDecoder.decode(""), statisticsAdBean.getPlacementRequestId());
                statisticsAdBean.setIsSameResource(isSameResource);
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onVideoSkipToEnd(long l) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }


            @Override
            public void onRewardVerify() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onStimulateSuccess();
                }
            }

            @Override
            public void onRewardStepVerify(int taskType, int rewardCount) {

            }

            @Override
            public void onExtraRewardVerify(@KsExtraRewardType int extraRewardType) {
                LogUtils.logi(logTag, StringDecoder.decode("") + extraRewardType);
                // Only extra reward type 1 is forwarded, and only to IAdListenerExt listeners;
                // every other type is just logged as a warning.
                if (extraRewardType == 1) {
                    if (adListener != null && adListener instanceof IAdListenerExt) {
                        ((IAdListenerExt) adListener).onAdExtraReward(new ExtraRewardInfo());
                    }
                } else {
                    LogUtils.logw(logTag, StringDecoder.decode("") + extraRewardType + StringDecoder.decode(""));
                }
            }

        });
        int muteMode = 1;
        KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();
        // Mute mode 1 turns the video sound off
        if (positionItem.getVolumeMode() != 0) {
            // A volume mode of 0 leaves the SDK's default sound setting. Any other mode enables
            // sound unless it equals muteMode, so mode 2 plays with sound and mode 1 plays muted.
            playConfig.setVideoSoundEnable(positionItem.getVolumeMode() != muteMode);
        }
        // The monitor starts just before the show call, so the stop in onVideoPlayStart or
        // onVideoPlayError closes this exact window.
        AdActionControl.getInstance().startMonitor(monitorKey, monitorTags);
        this.rewardVideoAd.showRewardVideoAd(activity, playConfig);
    }

    @Override
    protected Object getAdExtraInfo() throws Throwable {
        // Reads a private field of the loaded ad by a fixed name. A missing field, a value that is
        // not an AdInfo or a null ad throws, and the declared Throwable leaves handling to the
        // caller.
        Field field = rewardVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        return (AdInfo) field.get(rewardVideoAd);

    }

    @Override
    public boolean isBiddingEnabled() {
        return true;
    }

    @Override
    protected void loadWithoutBidding() {
        // Non-bidding loads pass loadRewardAd to runIfSdkReady as the task instead of calling it
        // directly.
        runIfSdkReady(this::loadRewardAd);
    }

    protected boolean isAdInfoSupported() {
        return true;
    }
}
