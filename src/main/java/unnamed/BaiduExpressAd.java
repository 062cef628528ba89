/*
 * Loads one Baidu express (template) feed ad, renders it, and attaches its view to the caller's
 * container at show time. doLoad sets the app SID and requests ads. The first response is kept in
 * expressResponse and priced from its ECPM level when the request is a bidding one. An interaction
 * listener is then attached and render() is started. The loaded callback fires only after
 * rendering succeeds, so showContent has a ready view to add. Bidding results go back to the SDK
 * as biddingFail from reportBiddingFail or as biddingSuccess at exposure. An empty list, a load
 * failure, a no-ad result and a render failure each report an error and then call loadNext.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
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

public class BaiduExpressAd extends BaiduAdLoaderBase {

    /**
     * Built once in the constructor for positionId and reused by each doLoad call.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Null until onNativeLoad receives a non-empty list. It is read by showContent,
     * reportBiddingFail, getAdObject and the exposure callback.
     */
    private ExpressResponse expressResponse;

    public BaiduExpressAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                          AdListener listener, AdContainerParams viewContainer, String placementId) {
        super(context, adRequest, positionConfig, listener, viewContainer, placementId);
        // positionId is set by the superclass, so the manager can only be built after super(...)
        // has run.
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected void reportBiddingFail(AdLoader winner) {
        // The base report runs first. The SDK is told of the loss only when a response was loaded,
        // with this loader's price text and a stat map built from the winning loader.
        super.reportBiddingFail(winner);
        if (expressResponse != null) {
            final String ecpm = getPriceText();
            final HashMap<String, Object> map = buildLoaderStatMap(winner);
            LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + ecpm + StringDecoder.decode("")+map.toString());
            expressResponse.biddingFail(ecpm, map);
        }
    }

    @Override
    protected void showContent(Activity activity) {
        // Both failure branches report code -100 through notifyShowFailed. One covers a missing or
        // unavailable response, the other a missing container or view.
        if (expressResponse != null && expressResponse.isAdAvailable()) {
            View adView = expressResponse.getExpressAdView();
            if (adParams.getContainer() != null && adView != null) {
                ViewGroup.LayoutParams params;
                // style type 41 is shown at three quarters of the screen width
                if (expressResponse.getStyleType() == 41) {
                    // With a 1080 px wide screen the view gets 1080*3/4 = 810 px, and integer
                    // division rounds any remainder down.
                    int w = ScreenUtils.getScreenWidth()*3/4;
                    params = new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // The showing activity is bound to the response before the view is placed in the
                // container.
                expressResponse.bindInteractionActivity(activity);
                adParams.getContainer().addView(adView, params);
            } else {
                notifyShowFailed(-100, StringDecoder.decode(""));
            }
        } else {
            notifyShowFailed(-100, StringDecoder.decode(""));
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected Object getAdObject() throws Throwable {
        // Reads a field of the loaded response by reflection, and any reflection error goes to the
        // caller through the throws clause.
        return ReflectUtils.reflect(expressResponse).field(StringDecoder.decode("")).get();
    }

    @Override
    protected void doLoad() {
        RequestParameters requestParameters  = buildRequestParameters().build();
        // The app SID is set on the manager before each request.
        nativeManager.setAppSid(AdStatsReporter.getInstance().getBaiduAppSid());
        nativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // A null or empty list counts as a load error and moves on through loadNext,
                // leaving expressResponse untouched.
                if (list==null||list.size()==0) {
                    reportLoadError(StringDecoder.decode(""));
                    loadNext();
                    return;
                }
                // Only the first response is used, even if the SDK returns more.
                expressResponse  = list.get(0);
                if (isBiddingRequest()) {
                    // The ECPM level string is turned into a price only for bidding requests.
                    // Otherwise setEcpm is not called.
                    double ecpm = parseEcpmLevel(expressResponse.getECPMLevel());
                    setEcpm(ecpm);
                }
                // The listener has to be set before render() so that the render result reaches it.
                expressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                    @Override
                    public void onAdClick() {
                        LogUtils.loge(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdRenderFail(View view, String reason, int errCode) {
                        String msg = errCode+StringDecoder.decode("")+reason;
                        LogUtils.loge(logTag, StringDecoder.decode("")+msg);
                        // A render failure is handled like a load failure: first the error report,
                        // then loadNext.
                        reportLoadError(msg);
                        loadNext();
                    }

                    @Override
                    public void onAdExposed() {
                        LogUtils.loge(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        // The win is sent to the SDK at exposure, using the response's own ECPM
                        // level as the price.
                        if (isBiddingRequest() && expressResponse != null) {
                            LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("")+expressResponse.getECPMLevel());
                            expressResponse.biddingSuccess(expressResponse.getECPMLevel());
                        }
                    }

                    @Override
                    public void onAdRenderSuccess(View view, float v, float v1) {
                        LogUtils.loge(logTag, StringDecoder.decode("")+v+StringDecoder.decode("")+v1);
                        if (adListener != null) {
                            // onAdLoaded is raised here, after rendering, not in onNativeLoad.
                            // Listeners therefore hear of the ad only once its view exists.
                            adListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdUnionClick() {
                        LogUtils.loge(logTag, StringDecoder.decode(""));
                    }
                });
                // Starts rendering, and the outcome arrives in onAdRenderSuccess or
                // onAdRenderFail.
                expressResponse.render();
            }

            @Override
            public void onVideoDownloadSuccess() {
                // Video download events and the landing-page close are only logged.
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
