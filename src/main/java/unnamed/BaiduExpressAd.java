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
import com.telmeno.core.adcore.core.AdLoadListener;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.core.AdViewContainer;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.List;

public class BaiduExpressAd extends BaiduAdLoaderBase {

    private final BaiduNativeManager nativeManager;
    private ExpressResponse expressResponse;

    public BaiduExpressAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                          AdLoadListener listener, AdViewContainer viewContainer, String host) {
        super(context, adRequest, positionConfig, listener, viewContainer, host);
        nativeManager = new BaiduNativeManager(context, adCodeId);
    }

    @Override
    protected void reportBiddingLoss(AdLoader winner) {
        super.reportBiddingLoss(winner);
        if (expressResponse != null) {
            final String ecpm = getPriceText();
            final HashMap<String, Object> map = buildLoaderStatMap(winner);
            LogUtils.logd(handler, StringDecoder.decode("") + getAdConfig().getSourceType() + StringDecoder.decode("") + adCodeId + StringDecoder.decode("") + ecpm + StringDecoder.decode("")+map.toString());
            expressResponse.biddingFail(ecpm, map);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        if (expressResponse != null && expressResponse.isAdAvailable()) {
            View adView = expressResponse.getExpressAdView();
            if (viewContainer.getViewGroup() != null && adView != null) {
                ViewGroup.LayoutParams params;
                // style type 41 is shown at three quarters of the screen width
                if (expressResponse.getStyleType() == 41) {
                    int w = ScreenUtils.getScreenWidth()*3/4;
                    params = new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                expressResponse.bindInteractionActivity(activity);
                viewContainer.getViewGroup().addView(adView, params);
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
        return ReflectUtils.reflect(expressResponse).field(StringDecoder.decode("")).get();
    }

    @Override
    protected void loadAd() {
        RequestParameters requestParameters  = buildRequestParameters().build();
        nativeManager.setAppSid(AdStatsReporter.getInstance().getBaiduAppSid());
        nativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                LogUtils.logi(handler, StringDecoder.decode(""));
                if (list==null||list.size()==0) {
                    onLoadError(StringDecoder.decode(""));
                    onLoadComplete();
                    return;
                }
                expressResponse  = list.get(0);
                if (isBiddingRequest()) {
                    double ecpm = setPriceFromString(expressResponse.getECPMLevel());
                    setBidPrice(ecpm);
                }
                expressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                    @Override
                    public void onAdClick() {
                        LogUtils.loge(handler, StringDecoder.decode(""));
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdRenderFail(View view, String reason, int errCode) {
                        String msg = errCode+StringDecoder.decode("")+reason;
                        LogUtils.loge(handler, StringDecoder.decode("")+msg);
                        onLoadError(msg);
                        onLoadComplete();
                    }

                    @Override
                    public void onAdExposed() {
                        LogUtils.loge(handler, StringDecoder.decode(""));
                        if (listener != null) {
                            listener.onAdShowed();
                        }
                        if (expressResponse != null) {
                            LogUtils.logd(handler, StringDecoder.decode("") + getAdConfig().getSourceType() + StringDecoder.decode("") + adCodeId + StringDecoder.decode("")+expressResponse.getECPMLevel());
                            expressResponse.biddingSuccess(expressResponse.getECPMLevel());
                        }
                    }

                    @Override
                    public void onAdRenderSuccess(View view, float v, float v1) {
                        LogUtils.loge(handler, StringDecoder.decode("")+v+StringDecoder.decode("")+v1);
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdUnionClick() {
                        LogUtils.loge(handler, StringDecoder.decode(""));
                    }
                });
                expressResponse.render();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(handler, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(handler, StringDecoder.decode(""));
            }

            @Override
            public void onNativeFail(int code, String reason) {
                String msg = code+StringDecoder.decode("")+reason;
                LogUtils.loge(handler, StringDecoder.decode("")+msg);
                onLoadError(msg);
                onLoadComplete();
            }

            @Override
            public void onNoAd(int code, String reason) {
                String msg = code+StringDecoder.decode("")+reason;
                LogUtils.loge(handler, StringDecoder.decode("")+msg);
                onLoadError(msg);
                onLoadComplete();
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(handler, StringDecoder.decode(""));
            }
        });
    }
}
