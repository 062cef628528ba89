/*
 * Loads and shows a full-screen video ad through TTAdNative within the CsjBiddingAdLoader flow.
 * getBidToken asks TTAdSdk's ad manager for a token for the same slot that buildAdSlot gives
 * loadWithoutBidding. On load, the ad is kept in fullScreenAd, its media extra info is recorded,
 * and a download listener plus an interaction listener are attached. That listener relays show,
 * click, skip, completion and close to adListener and reports show and finish to AdShowController.
 * showContent later plays the stored ad on an Activity, and releaseResources drops the reference.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.telmeno.core.adcore.ad.controller.AdShowController;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class TtFullScreenVideoProvider extends CsjBiddingAdLoader {

    /**
     * Set in onFullScreenVideoAdLoad and cleared by releaseResources; interactionListener is built
     * alongside it and reused at show time.
     */
    private TTFullScreenVideoAd fullScreenAd;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public TtFullScreenVideoProvider(Context context, AdRequest adViewContainer, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adControlParam, AdContainerParams sdkRequest, String sdkKey) {
        super(context, adViewContainer, positionConfigItem, adControlParam, sdkRequest, sdkKey);
    }

    protected boolean isCacheEnabled() {
        return false;
    }

    @Override
    protected String getBidToken() {
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        if (fullScreenAd != null) {
            // Once this is cleared, showContent does nothing until a new load.
            fullScreenAd = null;
        }
    }


    @Override
    protected void showContent(Activity activity) {
        if (fullScreenAd != null && activity != null) {
            // Listeners are set again before showing: a fresh download listener and the
            // interaction listener built at load.
            fullScreenAd.setDownloadListener(new AdDownloadListener(TtFullScreenVideoProvider.this));
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
            // Plays on the given Activity with the GAME_GIFT_BONUS scene and no custom scene name.
            fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    protected JSONObject getAdExtraInfo() throws Throwable {
        // Reflection in two steps: a private field of the ad's class, then a declared no-argument
        // method on the object it holds, whose result is cast to JSONObject; a null ad, a null
        // field value or a missing member throws to the caller.
        Field field = fullScreenAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object template = field.get(fullScreenAd);

        Method infoMethod = template.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) infoMethod.invoke(template);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    protected void loadWithoutBidding() {
        TTAdNative adNative2 = createAdNative();
        adNative2.loadFullScreenVideoAd(buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // Inside this anonymous listener, an unqualified toString() is the listener's own,
                // not the provider's.
                LogUtils.loge(logTag, toString() + StringDecoder.decode("") + adSource + StringDecoder.decode("") + positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                reportLoadError(code + StringDecoder.decode("") + message);
                loadNext();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtils.logi(logTag, toString() +StringDecoder.decode("")+ adSource +StringDecoder.decode("")+ positionId);
                // Stored before the listeners are built so that showContent can reach it later.
                fullScreenAd = ttFullScreenVideoAd;
                setRequestIds(fullScreenAd.getMediaExtraInfo());
                fullScreenAd.setDownloadListener(new AdDownloadListener(TtFullScreenVideoProvider.this));
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(logTag, StringDecoder.decode("")+adSource+StringDecoder.decode("")+positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        // After adListener hears of the show, AdShowController gets the show tag
                        // from adParams, or an empty string if adParams is null.
                        AdShowController aiManager = AdShowController.getInstance(context);
                        String containerGroupId = adParams != null ? adParams.getShowTag() : "";
                        aiManager.onAdShow(containerGroupId);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                        // Completion goes to adListener as onVideoFinish and to AdShowController
                        // as onAdFinish.
                        AdShowController.getInstance(context).onAdFinish();

                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            // On close, the listener hears onRewardFinish before onAdClosed.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }
                };
                fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.logi(logTag, toString() +StringDecoder.decode(""));
            }

            // The cache callback that carries the ad does nothing; the no-argument one only logs.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }


}
