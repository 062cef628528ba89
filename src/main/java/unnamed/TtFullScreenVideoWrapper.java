/*
 * Loads one full-screen video ad through the SDK, forwards its playback events, and plays it when
 * asked. loadWithoutBidding uses the base buildAdSlot. On success it keeps the ad, updates request
 * ids, and sets a download listener and an interaction listener before signalling onAdLoaded. On
 * error it reports and calls loadNext. showContent reattaches the stored listener and shows the ad
 * in the given activity. AdShowController is told when the ad shows and when its video completes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.telmeno.core.adcore.ad.controller.AdShowController;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class TtFullScreenVideoWrapper extends CsjBiddingAdLoader {
    /**
     * Null until a load succeeds; showContent returns without showing while it is null.
     */
    private TTFullScreenVideoAd fullScreenAd;
    /**
     * Kept so that showContent can attach it again before each show.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public TtFullScreenVideoWrapper(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfig, com.telmeno.core.adcore.core.AdListener listener, com.telmeno.core.adcore.core.AdContainerParams adShowConfig, String requestIds) {
        super(context, adRequest, positionConfig, listener, adShowConfig, requestIds);
    }
    @Override
    protected String getBidToken() {
        // The token comes from the same buildAdSlot that the load uses.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
    }
    @Override
    protected void showContent(Activity activity) {
        if (fullScreenAd == null || activity == null) {
            return;
        }
        // The stored listener is attached again before each show so that events reach this
        // wrapper.
        fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
        fullScreenAd.showFullScreenVideoAd(activity);
    }

    @Override
    protected void loadWithoutBidding() {
        TTAdNative createAdNative = createAdNative();
        AdSlot adSlot = buildAdSlot();
        createAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(logTag,toString() + StringDecoder.decode("")+ adSource +StringDecoder.decode("")+ positionId + StringDecoder.decode("")+code+StringDecoder.decode("")+message);
                reportLoadError(code + StringDecoder.decode("")+ message);
                loadNext();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtils.logi(logTag,toString() + StringDecoder.decode("")+ adSource +StringDecoder.decode("")+ positionId);
                // This callback passes one ad directly rather than a list.
                fullScreenAd = ttFullScreenVideoAd;
                setRequestIds(fullScreenAd.getMediaExtraInfo());

                // Download events go to an AdDownloadListener bound to this wrapper.
                fullScreenAd.setDownloadListener(new AdDownloadListener(TtFullScreenVideoWrapper.this));
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(logTag,StringDecoder.decode("")+ adSource +StringDecoder.decode("")+ positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }

                        // When adParams is null, an empty show tag is passed.
                        AdShowController.getInstance(context)
                                .onAdShow(adParams != null ? adParams.getShowTag() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            // onRewardFinish is sent before onAdClosed on every close, including
                            // after a skip.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }

                        // AdShowController learns of the finish only here, on video completion,
                        // not on a skip or close.
                        AdShowController.getInstance(context)
                                .onAdFinish();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                };
                // The listener is attached before onAdLoaded, so a show started from that callback
                // already reports its events.
                fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                // The caching callback only logs.
                LogUtils.logi(logTag,toString() + StringDecoder.decode(""));

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }

    @Override
    protected JSONObject getAdExtraInfo() throws Throwable {
        // the raw ad data is read by reflection from the SDK's full screen video ad implementation
        Field field = fullScreenAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object adTemplate = field.get(fullScreenAd);
        Method method = adTemplate.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(adTemplate);
    }
    protected boolean isVideoAd() {
        // Always true, so this loader always reports itself as a video ad.
        return true;
    }



}
