/*
 * Loads one Baidu native feed response, wraps it in a BaiduNativeVideoAd held in adWrapper, and
 * leaves drawing to renderAd at show time. doLoad asks for an ad sized to the app width at a 16:9
 * ratio. The first response is kept and priced when bidding, its video material is preloaded, and
 * onAdLoaded fires at once with no render step. showContent needs a container. When a wrapper
 * exists, showContent gives it a listener that also reports biddingSuccess when the ad is shown.
 * Losses go to the SDK through reportBiddingFail.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.List;

public class BaiduNativeFeedAd extends BaiduAdLoaderBase {


    private final BaiduNativeManager nativeManager;
    /**
     * Set from the first item of a loaded list. It is read by the bidding hooks, getAdObject and
     * the show listener.
     */
    private NativeResponse nativeResponse;

    public BaiduNativeFeedAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener listener, AdContainerParams viewContainer, String placementId) {
        super(context, adRequest, positionConfig, listener, viewContainer, placementId);
        nativeManager = new BaiduNativeManager(context, positionId, true);
    }

    @Override
    protected boolean isVideoAd() {
        return true;
    }

    @Override
    protected void reportBiddingFail(AdLoader winner) {
        super.reportBiddingFail(winner);
        // The SDK call is skipped when no response was loaded, but the superclass report still
        // runs.
        if (nativeResponse != null) {
            final String ecpm = getPriceText();
            final HashMap<String, Object> map = buildLoaderStatMap(winner);
            LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + ecpm + StringDecoder.decode("")+map.toString());
            nativeResponse.biddingFail(ecpm, map);
        }
    }

    @Override
    protected void showContent(Activity activity) {
        // Without a container the show fails with code -100 and renderAd is never reached.
        if (adParams == null || adParams.getContainer() == null) {
            LogUtils.loge(logTag, StringDecoder.decode(""));
            notifyShowFailed(-100, StringDecoder.decode(""));
            return;
        }
        // adWrapper exists only after a successful onNativeLoad. If it is null, renderAd is still
        // called, just without the bidding listener.
        if (adWrapper != null) {
            adWrapper.setListener(new AdEventListener(adListener, null){
                @Override
                public void onAdShowed() {
                    // The base handler runs first. Then, only for bidding requests with a loaded
                    // response, a win is reported to the SDK at the response's own ECPM level.
                    super.onAdShowed();
                    if (isBiddingRequest()) {
                        if (nativeResponse != null) {
                            LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("")+nativeResponse.getECPMLevel());
                            nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                        }
                    }
                }
            });
        }
        renderAd();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected Object getAdObject() throws Throwable {
        return ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
    }

    @Override
    protected void doLoad() {
        int expectedWidthDp = ScreenUtils.getAppScreenWidth();
        // Height follows a 16:9 ratio: a width of 1080 gives 1080/(16/9) = 607.5, which the cast
        // cuts to 607.
        int expectedheightDp = (int)(expectedWidthDp/(16/9f));

        RequestParameters requestParameters  = buildRequestParameters()
                .setWidth(expectedWidthDp)
                .setHeight(expectedheightDp)
                .build();
        // The app SID is set before each feed request.
        nativeManager.setAppSid(AdStatsReporter.getInstance().getBaiduAppSid());
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (list==null||list.size()==0) {
                    reportLoadError(StringDecoder.decode(""));
                    loadNext();
                    return;
                }
                // Only the first response is kept, even if more arrive.
                nativeResponse  = list.get(0);
                if (isBiddingRequest()) {
                    double ecpm = parseEcpmLevel(nativeResponse.getECPMLevel());
                    setEcpm(ecpm);
                }
                // The wrapper is created before onAdLoaded fires, so showContent can find it once
                // the ad counts as loaded.
                adWrapper=new BaiduNativeVideoAd(context, nativeResponse, adListener);
                ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                // Loaded is signalled right after the video preload is started, with no render
                // step in between.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onNativeFail(int code, String reason) {
                String msg = code+StringDecoder.decode("")+reason;
                LogUtils.loge(logTag, StringDecoder.decode("")+msg);
                // Both SDK failure callbacks log the code and reason, report them as a load error
                // and call loadNext.
                reportLoadError(msg);
                loadNext();
            }

            @Override
            public void onNoAd(int code, String reason) {
                String msg = code+StringDecoder.decode("")+reason;
                LogUtils.loge(logTag, StringDecoder.decode("")+msg);
                reportLoadError(msg);
                loadNext();
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }
        });
    }
}
