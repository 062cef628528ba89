package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdControlParams;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KsDrawAdProvider extends KuaishouBiddingAdLoader {

    private KsDrawAd drawAd;
    private KsDrawAd.AdInteractionListener interactionListener;

    public KsDrawAdProvider(Context context, AdRequest adViewContainer, PositionConfigBean.PositionConfigItem positionConfigItem, AdControlParams adControlParam, AdContainerParams sdkRequest, String sdkKey) {
        super(context, adViewContainer, positionConfigItem, adControlParam, sdkRequest, sdkKey);
    }

    private void loadDrawAd2() {
        KsAdSDK.getLoadManager().loadDrawAd(buildSceneBuilder().build(), new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.loge(tag, StringDecoder.decode("")+i+StringDecoder.decode("")+s);
                onLoadFailed();
                reportLoadError(i + StringDecoder.decode("") + s);
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> ksDrawAds) {
                LogUtils.loge(tag, StringDecoder.decode(""));
                if (ksDrawAds != null && ksDrawAds.size() > 0) {
                    KsDrawAd ksDrawAd = ksDrawAds.get(0);
                    if (ksDrawAd != null) {
                        drawAd = ksDrawAd;
                        setRequestIdFromExtras(drawAd.getMediaExtraInfo());
                        interactionListener = new KsDrawAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                LogUtils.logi(tag, StringDecoder.decode(""));
                                if (listener != null) {
                                    listener.onAdClicked();
                                }
                            }

                            @Override
                            public void onAdShow() {
                                LogUtils.logi(tag, StringDecoder.decode(""));
                                if (listener != null) {
                                    listener.onAdShowed();
                                }
                            }

                            @Override
                            public void onVideoPlayStart() {
                                LogUtils.logi(tag, StringDecoder.decode(""));
                            }

                            @Override
                            public void onVideoPlayResume() {
                                LogUtils.logi(tag, StringDecoder.decode(""));
                            }

                            @Override
                            public void onVideoPlayEnd() {
                                LogUtils.logi(tag, StringDecoder.decode(""));
                            }

                            @Override
                            public void onVideoPlayPause() {
                                LogUtils.logi(tag, StringDecoder.decode(""));
                            }

                            @Override
                            public void onVideoPlayError() {
                                LogUtils.logi(tag, StringDecoder.decode(""));
                            }
                        };
                        drawAd.setAdInteractionListener(interactionListener);
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                        return;
                    }
                }
                onLoadFailed();
                reportLoadError(StringDecoder.decode(""));
            }
        });
    }

    @Override
    protected void showAd(Activity activity) {
        if (drawAd != null && activity != null && drawAd.getDrawView(activity).getParent() == null && adContainer != null && adContainer.getContainer() != null) {
            drawAd.setAdInteractionListener(interactionListener);
            adContainer.getContainer().addView(drawAd.getDrawView(activity));
        }
    }


    @Override
    protected Object getAdInfo() throws Throwable {
        Field field = drawAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        AdTemplate template = (AdTemplate) field.get(drawAd);
        if (template != null && template.adInfoList.size() > 0) {
            AdInfo adInfo = template.adInfoList.get(0);
            return adInfo;
        }
        return null;
    }

    @Override
    protected void loadAd() {
        runIfSdkReady(() -> loadDrawAd2());
    }

    @Override
    public boolean isBiddingSupported() {
        return true;
    }


}
