package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.core.AdRequestListener;
import com.telmeno.core.adcore.core.AdShowListener;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.List;

public class BaiduFeedAdLoader extends AbstractFeedAdLoader {
    private BaiduNativeManager nativeManager;
    private NativeResponse nativeResponse;

    public BaiduFeedAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem adPosItem, AdRequestListener requestListener, AdShowListener showListener, String tag) {
        super(context, adRequest, adPosItem, requestListener, showListener, tag);
        nativeManager = new BaiduNativeManager(context, placementId);
    }

    @Override
    protected void reportBiddingFail(AdLoader winner) {
        super.reportBiddingFail(winner);
        if (nativeResponse != null) {
            String winPrice = getPriceText();
            HashMap map = buildLoaderStatMap(winner);
            LogUtils.logd(logTag, StringDecoder.decode("") + getAdRequest().getSourceType() + StringDecoder.decode("") + placementId + StringDecoder.decode("") + winPrice +  StringDecoder.decode("") +map.toString());
            nativeResponse.biddingFail(winPrice, map);
        }
    }
    @Override
    protected void show(Activity activity) {
        if (feedAdWrapper != null){
            feedAdWrapper.setListener(new AdEventListener(showListener, null){
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if (isBiddingRequest()){
                        if (nativeResponse != null) {
                            LogUtils.logd(logTag, StringDecoder.decode("") + getAdRequest().getSourceType() + StringDecoder.decode("") + placementId + StringDecoder.decode("") + nativeResponse.getECPMLevel());
                            nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                        }
                    }
                }
            });
        }
        showStyle = 2;
        performShow();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected Object getAdObject() throws Throwable {
        Object obj = ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
        return obj;
    }

    @Override
    protected void loadAd() {

        RequestParameters requestParameters = buildRequestParameters().build();
        nativeManager.setAppSid(AdStatsReporter.getInstance().getBaiduAppSid());
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (list == null || list.size() == 0) {
                    setErrorMessage(StringDecoder.decode(""));
                    finishLoad();
                    return;
                }
                nativeResponse = list.get(0);
                if (isBiddingRequest()) {
                    double price = setPriceFromString(nativeResponse.getECPMLevel());
                    reportPrice(price);
                }
                // style type 37 is rendered as a video feed view
                if (nativeResponse.getStyleType() == 37) {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    feedAdWrapper = new NativeFeedView(context, nativeResponse, showListener);
                    ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                } else {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    feedAdWrapper = new NativeAdLoader(nativeResponse, showListener);
                }
                if (showListener != null) {
                    showListener.onAdLoaded();
                }
            }

            @Override
            public void onNativeFail(int code, String msg) {
                String error = code + StringDecoder.decode("") + msg;
                LogUtils.loge(logTag, StringDecoder.decode("") + error);
                setErrorMessage(error);
                finishLoad();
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
            public void onLpClosed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onNoAd(int code, String s) {
                String error = code + StringDecoder.decode("") + s;
                LogUtils.loge(logTag, StringDecoder.decode("") + error);
                setErrorMessage(error);
                finishLoad();
            }
        });
    }

}
