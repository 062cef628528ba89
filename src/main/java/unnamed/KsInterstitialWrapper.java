/*
 * Loads one interstitial ad through the SDK's load manager and plays it when asked.
 * loadWithoutBidding waits on runIfSdkReady before running loadInterstitial. If the load fails or
 * returns nothing, the error is reported and loadNext is called. If it succeeds, the first ad is
 * kept, its request ids are recorded, an interaction listener is attached and onAdLoaded is
 * signalled. showContent later reattaches that listener and plays the ad with a sound setting from
 * the position config, and getAdExtraInfo reads the ad's template by reflection, so both need a
 * loaded ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KsInterstitialWrapper extends KuaishouBiddingAdLoader {
    /**
     * Set only in onInterstitialAdLoad and null after a failed or empty load, which makes
     * showContent return without showing anything.
     */
    private KsInterstitialAd interstitialAd;
    /**
     * Kept as a field so that showContent can attach the same listener that was built at load
     * time.
     */
    private KsInterstitialAd.AdInteractionListener interactionListener;

    public KsInterstitialWrapper(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener listener, AdContainerParams adShowConfig, String requestIds) {
        super(context, adRequest, positionConfig, listener, adShowConfig,requestIds);
    }
    private void loadInterstitial() {
        KsScene scene = buildSceneBuilder().build();

        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        loadManager.loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(logTag,StringDecoder.decode("")+ code + StringDecoder.decode("")+ msg);
                reportLoadError(code + StringDecoder.decode("")+ msg);
                // The failure is reported before loadNext is called, and onAdLoaded is never
                // called on this path.
                loadNext();
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                LogUtils.logi(logTag,StringDecoder.decode("")+ list);
                // A null list and an empty list are both treated as a load error.
                if (list == null || (list.size() == 0)) {
                    reportLoadError(StringDecoder.decode(""));
                    loadNext();
                    return;
                }
                // Only the first ad is used, even when the SDK returns several.
                interstitialAd = list.get(0);
                // Request ids are updated from the loaded ad's media extra info before the
                // listener hears of the load.
                setRequestIds(interstitialAd.getMediaExtraInfo());

                interactionListener = new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        // Every forwarding callback checks adListener for null first, because the
                        // wrapper may run without a listener.
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onPageDismiss() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoPlayError(int code, int progress) {
                        // Video errors, starts and ends are only logged and never reach
                        // adListener.
                        LogUtils.logi(logTag, StringDecoder.decode("")+code+StringDecoder.decode("")+progress);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                    }

                    @Override
                    public void onSkippedAd() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                };
                // The listener is attached before onAdLoaded fires, so a show started from that
                // callback already reports its events.
                interstitialAd.setAdInteractionListener(interactionListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onRequestResult(int i) {
                LogUtils.logi(logTag,StringDecoder.decode("")+i);
            }
        });
    }

    @Override
    protected void showContent(Activity activity) {
        if (interstitialAd == null || activity == null) {
            return;
        }

        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .build();
        // The stored listener is attached again on each show so that events reach this wrapper.
        interstitialAd.setAdInteractionListener(interactionListener);
        // 0 leaves the SDK's default sound setting, 1 mutes the video
        if (positionItem.getVolumeMode() != 0){
            // Any mode other than 1 enables sound. For example, mode 1 gives muted true and sound
            // off, while mode 2 gives muted false and sound on.
            boolean muted = positionItem.getVolumeMode() == 1;
            config.setVideoSoundEnable(!muted);
        }
        interstitialAd.showInterstitialAd(activity, config);
    }

    @Override
    public boolean isBiddingEnabled() {
        // Always true, so this source always takes the bidding path.
        return true;
    }
    @Override
    protected AdSourceType getAdSourceType() {
        // The ad is reported as an interaction-type source.
        return AdSourceType.INTERACTION;
    }
    @Override
    protected Object getAdExtraInfo() throws Throwable {
        // the ad template is read by reflection from the SDK's interstitial ad implementation
        Field field = interstitialAd.getClass().getDeclaredField(StringDecoder.decode(""));
        // Lets the declared field be read even if it is not public.
        field.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) field.get(interstitialAd);

        // Returns the template's first ad info. It returns null when the template is null or its
        // list is empty.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            return adTemplate.adInfoList.get(0);
        }
        return null;
    }
    @Override
    protected void loadWithoutBidding() {
        // loadInterstitial runs only through runIfSdkReady, so the request waits until the SDK is
        // ready.
        runIfSdkReady(this::loadInterstitial);
    }
}
