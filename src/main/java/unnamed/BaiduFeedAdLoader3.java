/*
 * Loads one Baidu feed ad for an ad position, wraps it for display, and reports bidding results
 * back to the Baidu SDK. doLoad must run first: its callback stores the first returned
 * NativeResponse, sets the eCPM in bidding mode and creates adWrapper. showContent,
 * reportBiddingFail and getAdObject all rely on that stored state. Each load failure reports the
 * error and calls loadNext so the next loader in the chain can try.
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

/**
 * 百度原生广告
 */

public class BaiduFeedAdLoader3 extends BaiduAdLoaderBase {

    /**
     * Built once per loader from the inherited positionId; doLoad sets the app sid on it before
     * each request.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Holds the first response of the last successful load and is null until then; the bidding
     * reports below are skipped while it is null.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAdLoader3(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener listener,
                              AdContainerParams params, String placementId){
        super(context, adRequest, positionConfig, listener, params, placementId);
        nativeManager = new BaiduNativeManager(context, positionId);


    }

    @Override
    protected void reportBiddingFail(AdLoader winner) {
        super.reportBiddingFail(winner);
        // Only a loaded response can be told it lost; the winner's price text and the loader stat
        // map are passed to the SDK unchanged.
        if (nativeResponse != null) {
            String winnerECPM = getPriceText();
            HashMap loserBidInfo = buildLoaderStatMap(winner);
            LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("")+ positionId+ StringDecoder.decode("") + winnerECPM + StringDecoder.decode("") + loserBidInfo.toString());
            nativeResponse.biddingFail(winnerECPM, loserBidInfo);
        }
    }

    @Override
    protected void showContent(Activity activity) {
        if(adWrapper!=null){
            // Wraps adListener so that, on top of the normal show handling, a bidding request
            // reports its win with the response's own eCPM level at the moment the ad is shown.
            adWrapper.setListener(new AdEventListener(adListener, null){
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if(isBiddingRequest() && nativeResponse!=null){
                        LogUtils.logd(logTag, StringDecoder.decode("")+ getSource().getSourceType() + StringDecoder.decode("")+ positionId+ StringDecoder.decode("") + nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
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
        // Reads a named field out of the SDK response by reflection; any failure, including having
        // no loaded response, propagates through throws Throwable.
        return ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
    }

    @Override
    protected void doLoad() {
        RequestParameters requestParameters = buildRequestParameters()
                .build();
        nativeManager.setAppSid(AdStatsReporter.getInstance().getBaiduAppSid());
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeFail(int reason, String message) {
                message = reason + StringDecoder.decode("") + message;
                LogUtils.loge(logTag, StringDecoder.decode("") + message);
                reportLoadError(message);
                loadNext();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // A null or empty list is treated like a no-fill: the error is reported and the
                // next loader is tried.
                if (list != null && list.size() != 0) {
                    nativeResponse = list.get(0);
                    if(isBiddingRequest()){
                        // Only bidding requests carry a price; the SDK's eCPM level string is
                        // parsed here to a double.
                        double ecpm = parseEcpmLevel(nativeResponse.getECPMLevel());
                        setEcpm(ecpm);
                    }
                    adWrapper = new BaiduNativeAd(context, nativeResponse, adListener);
                    // onAdLoaded fires only after adWrapper exists, so listeners can show the ad
                    // right away.
                    if(adListener != null){
                        adListener.onAdLoaded();
                    }
                } else {
                    reportLoadError(StringDecoder.decode(""));
                    loadNext();
                }
            }

            @Override
            public void onNoAd(int reason, String message) {
                message = reason + StringDecoder.decode("") + message;
                LogUtils.loge(logTag, StringDecoder.decode("") + message);
                reportLoadError(message);
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(logTag, StringDecoder.decode(""));
            }
        });
    }
}
