/*
 * Loads a draw video ad through KsAdSDK's load manager on the non-bidding path of
 * KuaishouBiddingAdLoader and shows it by adding its view to the container in adParams.
 * loadWithoutBidding defers loadDrawAd through runIfSdkReady. The load callback keeps the first
 * non-null ad in drawAd, records its media extra info, attaches an interaction listener that
 * forwards clicks and shows to adListener, and then signals onAdLoaded. An error, an empty list or
 * a null first ad reports a load error and calls loadNext. getAdExtraInfo pulls an AdTemplate out
 * of drawAd by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KsDrawAdProvider extends KuaishouBiddingAdLoader {

    /**
     * Both are set only in onDrawAdLoad; showContent reattaches this listener each time it adds
     * the view.
     */
    private KsDrawAd drawAd;
    private KsDrawAd.AdInteractionListener interactionListener;

    public KsDrawAdProvider(Context context, AdRequest adViewContainer, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adControlParam, AdContainerParams sdkRequest, String sdkKey) {
        super(context, adViewContainer, positionConfigItem, adControlParam, sdkRequest, sdkKey);
    }

    private void loadDrawAd() {
        KsAdSDK.getLoadManager().loadDrawAd(buildSceneBuilder().build(), new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.loge(logTag, StringDecoder.decode("")+i+StringDecoder.decode("")+s);
                reportLoadError(i + StringDecoder.decode("") + s);
                loadNext();
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> ksDrawAds) {
                LogUtils.loge(logTag, StringDecoder.decode(""));
                // Only the first ad is used; a null list, an empty list or a null first element
                // all fall through to the failure report after the if.
                if (ksDrawAds != null && ksDrawAds.size() > 0) {
                    KsDrawAd ksDrawAd = ksDrawAds.get(0);
                    if (ksDrawAd != null) {
                        drawAd = ksDrawAd;
                        setRequestIds(drawAd.getMediaExtraInfo());
                        interactionListener = new KsDrawAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                LogUtils.logi(logTag, StringDecoder.decode(""));
                                if (adListener != null) {
                                    adListener.onAdClicked();
                                }
                            }

                            @Override
                            public void onAdShow() {
                                LogUtils.logi(logTag, StringDecoder.decode(""));
                                if (adListener != null) {
                                    adListener.onAdShowed();
                                }
                            }

                            // Video playback callbacks only log and are not passed on to
                            // adListener.
                            @Override
                            public void onVideoPlayStart() {
                                LogUtils.logi(logTag, StringDecoder.decode(""));
                            }

                            @Override
                            public void onVideoPlayResume() {
                                LogUtils.logi(logTag, StringDecoder.decode(""));
                            }

                            @Override
                            public void onVideoPlayEnd() {
                                LogUtils.logi(logTag, StringDecoder.decode(""));
                            }

                            @Override
                            public void onVideoPlayPause() {
                                LogUtils.logi(logTag, StringDecoder.decode(""));
                            }

                            @Override
                            public void onVideoPlayError() {
                                LogUtils.logi(logTag, StringDecoder.decode(""));
                            }
                        };
                        drawAd.setAdInteractionListener(interactionListener);
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                        // Returning here keeps the success path from reaching the failure report.
                        return;
                    }
                }
                reportLoadError(StringDecoder.decode(""));
                loadNext();
            }
        });
    }

    @Override
    protected void showContent(Activity activity) {
        // Requires a loaded ad, an Activity, a container and a view with no parent; Android lets a
        // View have only one parent, so once the view is attached, further calls do nothing.
        if (drawAd != null && activity != null && drawAd.getDrawView(activity).getParent() == null && adParams != null && adParams.getContainer() != null) {
            drawAd.setAdInteractionListener(interactionListener);
            adParams.getContainer().addView(drawAd.getDrawView(activity));
        }
    }


    @Override
    protected Object getAdExtraInfo() throws Throwable {
        // Reads a private field of drawAd's class as an AdTemplate and returns its first
        // adInfoList entry, or null when the template is null or the list is empty; a null drawAd
        // or a missing field throws.
        Field field = drawAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        AdTemplate template = (AdTemplate) field.get(drawAd);
        if (template != null && template.adInfoList.size() > 0) {
            return template.adInfoList.get(0);
        }
        return null;
    }

    @Override
    protected void loadWithoutBidding() {
        // The load starts only when runIfSdkReady invokes this callback.
        runIfSdkReady(() -> loadDrawAd());
    }

    @Override
    public boolean isBiddingEnabled() {
        return true;
    }


}
