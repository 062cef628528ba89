/*
 * Loads one Baidu native feed ad for this position through BaiduNativeManager and keeps the first
 * NativeResponse it returns. That response is wrapped in BaiduNativeAd as adWrapper, and
 * showContent renders it through the base loader. In bidding mode the response's ECPM level is
 * stored with setEcpm when the ad loads, reported as a win through biddingSuccess when it is
 * shown, and reported as a loss through biddingFail when another loader wins. Every load failure
 * calls reportLoadError and then loadNext, so the request fails over to the next loader.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.List;

public class BaiduFeedAd extends BaiduAdLoaderBase  {


    /**
     * Created once per loader and reused by every doLoad call on this instance.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Stays null until onNativeLoad receives a non-empty list, so the bidding and show paths check
     * it before use.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAd(Context appContext, AdRequest adRequest, PositionConfigBean.PositionConfigItem position, AdListener listener,
                       AdContainerParams params, String adPlaceId) {
        super(appContext, adRequest, position, listener, params, adPlaceId);
        // positionId is inherited from the base class and read only after the super constructor
        // has returned.
        nativeManager = new BaiduNativeManager(appContext, this.positionId);
    }

    @Override
    protected void reportBiddingFail(AdLoader winner) {
        // The base report runs first; Baidu is told of the loss only if an ad was actually loaded,
        // using the price text and a stat map built from the winning loader.
        super.reportBiddingFail(winner);
        if (nativeResponse != null) {
            String price = getPriceText();
            HashMap map = buildLoaderStatMap(winner);
            LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType()+ StringDecoder.decode("") + positionId + StringDecoder.decode("")+price + StringDecoder.decode("") + map.toString());
            nativeResponse.biddingFail(price,map);
        }
    }



    @Override
    protected void showContent(Activity activity) {
        if(adWrapper != null){
            // The wrapper's listener is replaced here so that the show event also reports a
            // bidding win with the response's own ECPM level; if no ad loaded, adWrapper is null
            // and only rendering runs.
            adWrapper.setListener(new AdEventListener(adListener,null){
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if(isBiddingRequest()  && nativeResponse != null){
                        LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType()+ StringDecoder.decode("") + positionId+StringDecoder.decode("")+nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        loadState = 2;
        renderAd();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected Object getAdObject() throws Throwable {
        // Reads a field of the loaded response by reflection; a missing field or a null response
        // throws, and the caller must handle it.
        return ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
    }

    @Override
    protected void doLoad() {
        RequestParameters.Builder builder = buildRequestParameters();
        RequestParameters parameters = builder.build();
        // The app sid is set again on every load, before the request is sent.
        nativeManager.setAppSid(AdStatsReporter.getInstance().getBaiduAppSid());
        nativeManager.loadFeedAd(parameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if(adListener != null){
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onNativeFail(int errorCode, String msg) {
                String errmsg = errorCode+ StringDecoder.decode("") + msg;
                LogUtils.loge(logTag, StringDecoder.decode("")+errmsg);
                // Failure is reported before loadNext, so the error is logged against this loader
                // before the next one starts.
                reportLoadError(errmsg);
                loadNext();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // A null or empty list is handled like a no-ad result; when several ads arrive
                // only the first is used.
                if(list != null && list.size() != 0){
                    nativeResponse = list.get(0);
                    if(isBiddingRequest() ){
                        // The ECPM is stored before onAdLoaded fires, so a listener that reacts to
                        // the load already sees the price.
                        double value = parseEcpmLevel(nativeResponse.getECPMLevel());
                        setEcpm(value);
                    }
                    // This wrapper is what showContent later renders and gives its show listener.
                    adWrapper = new BaiduNativeAd(context, nativeResponse, adListener);
                    if(adListener != null){
                        adListener.onAdLoaded();
                    }
                }else{
                    reportLoadError(StringDecoder.decode(""));
                    loadNext();
                }
            }

            @Override
            public void onNoAd(int errorCode, String msg) {
                String errmsg = errorCode+ StringDecoder.decode("") + msg;
                LogUtils.loge(logTag, StringDecoder.decode("")+errmsg);
                reportLoadError(errmsg);
                loadNext();
            }

            // Video download events are only logged here and do not change load success or
            // failure.
            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }
        });
    }
}
