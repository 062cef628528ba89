/*
 * Loads a configurable feed ad through KsAdSDK's load manager on the non-bidding path of
 * KuaishouBiddingAdLoader and shows it inside the container from adParams. loadWithoutBidding
 * builds a scene for one ad, sized to the container width when known, and defers loadFeedAd
 * through runIfSdkReady. The load callback keeps the first non-null ad in feedAd, records its
 * media extra info, mutes its video, attaches a listener that maps click, show and dislike to
 * adListener, and signals onAdLoaded. Errors and empty results report a load error and call
 * loadNext.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KsFeedAdProvider extends KuaishouBiddingAdLoader {

    /**
     * Both are set only in onFeedAdLoad and read by showContent.
     */
    private KsFeedAd feedAd;
    private KsFeedAd.AdInteractionListener interactionListener;

    public KsFeedAdProvider(Context context, AdRequest adViewContainer, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adControlParam, AdContainerParams sdkRequest, String sdkKey) {
        super(context, adViewContainer, positionConfigItem, adControlParam, sdkRequest, sdkKey);
    }

    private void loadFeedAd(KsScene.Builder builder) {
        KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(logTag, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                reportLoadError(code + StringDecoder.decode("") + msg);
                loadNext();
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> ksFeedAds) {
                LogUtils.loge(logTag, StringDecoder.decode(""));
                // A null or empty list, or a null first element, falls through to the failure
                // report below the if.
                if (ksFeedAds != null && ksFeedAds.size() > 0) {
                    KsFeedAd ksFeedAd = ksFeedAds.get(0);
                    if (ksFeedAd != null) {
                        feedAd = ksFeedAd;
                        setRequestIds(feedAd.getMediaExtraInfo());
                        // Video sound is turned off as soon as the ad is taken, before it is ever
                        // shown.
                        feedAd.setVideoSoundEnable(false);
                        interactionListener = new KsFeedAd.AdInteractionListener() {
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

                            // A dislike is reported to adListener as a close.
                            @Override
                            public void onDislikeClicked() {
                                LogUtils.logi(logTag, StringDecoder.decode(""));
                                if (adListener != null) {
                                    adListener.onAdClosed();
                                }
                            }

                            // Download tips dialog events are ignored.
                            @Override
                            public void onDownloadTipsDialogShow() {
                            }

                            @Override
                            public void onDownloadTipsDialogDismiss() {
                            }
                        };
                        feedAd.setAdInteractionListener(interactionListener);
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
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
        // Adds the view only when the ad, Activity and container exist and the view has no parent
        // yet, since a View can sit in only one parent; repeat calls after attaching do nothing.
        if (feedAd != null && activity != null && feedAd.getFeedView(activity).getParent() == null && adParams != null && adParams.getContainer() != null) {
            feedAd.setAdInteractionListener(interactionListener);
            adParams.getContainer().addView(feedAd.getFeedView(activity));
        }
    }

    @Override
    protected Object getAdExtraInfo() throws Throwable {
        // Returns a private field of feedAd's class cast to AdInfo; a null field value passes
        // through, while a null feedAd, a missing field or a value of another type throws.
        Field field = feedAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        return (AdInfo) field.get(feedAd);
    }

    @Override
    protected void loadWithoutBidding() {
        KsScene.Builder builder = buildSceneBuilder();
        builder.adNum(1);
        if (adParams != null && adParams.getContainer() != null) {
            int width = adParams.getContainer().getWidth();
            // getWidth is 0 before the container is laid out, and in that case the scene keeps no
            // explicit width.
            if (width != 0) {
                builder.width(width);
            }
        }
        // The load starts only when runIfSdkReady invokes this callback with the prepared builder.
        runIfSdkReady(() -> loadFeedAd(builder));
    }

    @Override
    public boolean isBiddingEnabled() {
        return true;
    }


}
