/*
 * Kuaishou full-screen video loader in the bidding loader hierarchy. loadWithoutBidding goes
 * through runIfSdkReady to request the ad. The load callback either keeps the first ad and calls
 * onAdLoaded, or reports an error and calls loadNext. showContent later plays the kept ad and maps
 * its playback events onto the shared AdListener. The kept ad is the state that ties load, show
 * and getAdExtraInfo together.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KsFullScreenVideoLoader extends KuaishouBiddingAdLoader {

    /**
     * Set only by a successful load and null until then, so showContent does nothing before that
     * and getAdExtraInfo throws NullPointerException.
     */
    private KsFullScreenVideoAd fullScreenAd;

    public KsFullScreenVideoLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem,
                                 AdListener adListener, AdContainerParams requestStartParam, String subChannel) {
        super(context, adRequest, positionConfigItem, adListener, requestStartParam, subChannel);
    }

    private void requestFullScreenAd() {
        KsScene scene = buildSceneBuilder().build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.loge(logTag, StringDecoder.decode("") + i + StringDecoder.decode("") + s);
                reportLoadError(i + StringDecoder.decode("") + s);
                loadNext();
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                LogUtils.loge(logTag, StringDecoder.decode(""));
                // Only the first ad is used; a null list, an empty list or a null first entry is
                // handled the same way as a load error.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    fullScreenAd = list.get(0);
                    // Request ids are stored from the ad's media extra info before onAdLoaded
                    // fires, so they are already set when listeners react.
                    setRequestIds(fullScreenAd.getMediaExtraInfo());
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    reportLoadError(StringDecoder.decode(""));
                    loadNext();
                }
            }

            // Left empty: success and failure are decided only in onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

            }
        });
    }

    @Override
    protected void showContent(Activity activity) {
        // Shows only when an ad is held, the SDK still reports it as enabled and an activity is
        // given; otherwise the call silently does nothing.
        if (fullScreenAd != null && fullScreenAd.isAdEnable() && activity != null) {
            KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();
            // The listener is attached before showFullScreenVideoAd, so playback events from the
            // show reach it.
            fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void onPageDismiss() {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    if (adListener != null) {
                        // On dismissal the listener gets onRewardFinish and then onAdClosed, in
                        // that order.
                        adListener.onRewardFinish();
                        adListener.onAdClosed();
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
                public void onVideoPlayEnd() {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onVideoFinish();
                    }
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    // Playback errors are only logged; the AdListener gets no callback for them.
                    LogUtils.logi(logTag, StringDecoder.decode("") + i + StringDecoder.decode("") + i1);
                }

                @Override
                public void onVideoPlayStart() {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    if (adListener != null) {
                        // The ad counts as shown when video playback starts.
                        adListener.onAdShowed();
                    }
                }
            });

            fullScreenAd.showFullScreenVideoAd(activity, playConfig);
        }
    }

    // Reads the ad's info object from the SDK ad via reflection
    @Override
    protected Object getAdExtraInfo() throws Throwable {
        // getDeclaredField looks only at fields declared on the ad's runtime class, not inherited
        // ones, and setAccessible allows reading the field even if it is private.
        Field declaredField = fullScreenAd.getClass().getDeclaredField(StringDecoder.decode(""));
        declaredField.setAccessible(true);
        // Reflection failures and a failed AdInfo cast all propagate to the caller through throws
        // Throwable.
        return (AdInfo) declaredField.get(fullScreenAd);
    }

    @Override
    protected void loadWithoutBidding(){
        runIfSdkReady(() -> requestFullScreenAd());
    }

    @Override
    public boolean isBiddingEnabled() {
        // Always true, so this loader takes part in bidding.
        return true;
    }

    protected boolean needsPreload() {
        return true;
    }
}
