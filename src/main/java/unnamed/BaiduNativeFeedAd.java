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
import com.telmeno.core.adcore.core.AdLoadListener;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.core.AdViewContainer;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.List;

public class BaiduNativeFeedAd extends BaiduAdLoaderBase {


    private final BaiduNativeManager nativeManager;
    private NativeResponse nativeResponse;

    public BaiduNativeFeedAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdLoadListener listener, AdViewContainer viewContainer, String host) {
        super(context, adRequest, positionConfig, listener, viewContainer, host);
        nativeManager = new BaiduNativeManager(context, adCodeId, true);
    }

    @Override
    protected boolean supportsVideo() {
        return true;
    }

    @Override
    protected void reportBiddingLoss(AdLoader winner) {
        super.reportBiddingLoss(winner);
        if (nativeResponse != null) {
            final String ecpm = getPriceText();
            final HashMap<String, Object> map = buildLoaderStatMap(winner);
            LogUtils.logd(handler, StringDecoder.decode("") + getAdConfig().getSourceType() + StringDecoder.decode("") + adCodeId + StringDecoder.decode("") + ecpm + StringDecoder.decode("")+map.toString());
            nativeResponse.biddingFail(ecpm, map);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        if (viewContainer == null || viewContainer.getViewGroup() == null) {
            LogUtils.loge(handler, StringDecoder.decode(""));
            onLoadError(StringDecoder.decode(""));
            onLoadComplete();
            return;
        }
        if (adWrapper != null) {
            adWrapper.setListener(new AdEventListener(listener, null){
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if (isBiddingRequest()) {
                        if (nativeResponse != null) {
                            LogUtils.logd(handler, StringDecoder.decode("") + getAdConfig().getSourceType() + StringDecoder.decode("") + adCodeId + StringDecoder.decode("")+nativeResponse.getECPMLevel());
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
    protected void loadAd() {
        int expectedWidthDp = ScreenUtils.getAppScreenWidth();
        int expectedheightDp = (int)(expectedWidthDp/(16/9f));

        RequestParameters requestParameters  = buildRequestParameters()
                .setWidth(expectedWidthDp)
                .setHeight(expectedheightDp)
                .build();
        nativeManager.setAppSid(AdStatsReporter.getInstance().getBaiduAppSid());
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(handler, StringDecoder.decode(""));
                if (list==null||list.size()==0) {
                    onLoadError(StringDecoder.decode(""));
                    onLoadComplete();
                    return;
                }
                nativeResponse  = list.get(0);
                if (isBiddingRequest()) {
                    double ecpm = setPriceFromString(nativeResponse.getECPMLevel());
                    setBidPrice(ecpm);
                }
                adWrapper=new NativeFeedView(appContext, nativeResponse, listener);
                ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                if (listener != null) {
                    listener.onAdLoaded();
                }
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
