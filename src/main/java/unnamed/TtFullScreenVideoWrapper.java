package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.telmeno.core.adcore.ad.controller.AdShowRecorder;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class TtFullScreenVideoWrapper extends CsjBiddingAdLoader {
    private TTFullScreenVideoAd fullScreenAd;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public TtFullScreenVideoWrapper(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfig, com.telmeno.core.adcore.core.AdShowConfig adShowConfig, com.telmeno.core.adcore.core.AdLoadListener listener, String requestIds) {
        super(context, adRequest, positionConfig, adShowConfig, listener, requestIds);
    }
    @Override
    protected String getBidToken() {
        String token = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
        return token;
    }
    @Override
    protected void showAd(Activity activity) {
        if (fullScreenAd == null || activity == null) {
            return;
        }
        fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
        fullScreenAd.showFullScreenVideoAd(activity);
    }

    @Override
    protected void loadAd() {
        TTAdNative createAdNative = createAdNative2();
        AdSlot adSlot = buildAdSlot();
        createAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(logTag,toString() + StringDecoder.decode("")+ placeName +StringDecoder.decode("")+ codeId + StringDecoder.decode("")+code+StringDecoder.decode("")+message);
                notifyFailed();
                notifyFailed(code + StringDecoder.decode("")+ message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtils.logi(logTag,toString() + StringDecoder.decode("")+ placeName +StringDecoder.decode("")+ codeId);
                fullScreenAd = ttFullScreenVideoAd;
                setRequestIds(fullScreenAd.getMediaExtraInfo());

                fullScreenAd.setDownloadListener(new AdDownloadListener(TtFullScreenVideoWrapper.this));
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(logTag,StringDecoder.decode("")+ placeName +StringDecoder.decode("")+ codeId);
                        if (listener != null) {
                            listener.onAdShowed();
                        }

                        AdShowRecorder.getInstance(adPosition)
                                .onAdShow(extraInfo != null ? extraInfo.getTrackingId() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (listener != null) {
                            listener.onRewardFinish();
                            listener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (listener != null) {
                            listener.onVideoFinish();
                        }

                        AdShowRecorder.getInstance(adPosition)
                                .onVideoComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (listener != null) {
                            listener.onSkippedVideo();
                        }
                    }
                };
                fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.logi(logTag,toString() + StringDecoder.decode(""));

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }

    @Override
    protected JSONObject getRawAdInfo() throws Throwable {
        // the raw ad data is read by reflection from the SDK's full screen video ad implementation
        Field field = fullScreenAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object adTemplate = field.get(fullScreenAd);
        Method method = adTemplate.getClass().getDeclaredMethod(StringDecoder.decode(""));
        JSONObject rawInfo = (JSONObject) method.invoke(adTemplate);
        return rawInfo;
    }
    @Override
    protected boolean isVideoAd() {
        return true;
    }



}
