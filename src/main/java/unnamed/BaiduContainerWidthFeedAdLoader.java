/*
 * Loads one Baidu feed ad sized to the caller's container width, wraps it as a video or a plain
 * native ad, and shows it in the container. doLoad asks BaiduNativeManager for ads. The first
 * response is kept, priced when the position bids, and wrapped in adWrapper before onAdLoaded.
 * Empty, failed and no-ad answers report the error and move on with loadNext. showContent sets a
 * listener that reports the bidding win once the ad shows, then renders. reportBiddingFail tells
 * Baidu of a loss with the winner's price.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.List;

public class BaiduContainerWidthFeedAdLoader extends BaiduAdLoaderBase {

    /**
     * Created once per loader with the position id and reused for every load.
     */
    private BaiduNativeManager baiduNativeManager;
    /**
     * Null until a load succeeds, so a loss or win reported before then sends nothing to Baidu.
     */
    private NativeResponse nativeResponse;

    public BaiduContainerWidthFeedAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem adPosItem, AdListener listener
            ,AdContainerParams viewConfig , String placementId) {
        super(context, adRequest, adPosItem, listener,viewConfig ,placementId);
        baiduNativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected void reportBiddingFail(AdLoader loader) {
        super.reportBiddingFail(loader);
        // No response means nothing was loaded, so there is nothing to report to Baidu.
        if (nativeResponse != null) {
            String reason = getPriceText();
            HashMap lossInfo = buildLoaderStatMap(loader);
            LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId
                    + StringDecoder.decode("") + reason + StringDecoder.decode("") + lossInfo.toString());
            // Reports the loss with the winner's price in fen and the winning source type.
            nativeResponse.biddingFail(reason, lossInfo);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected Object getAdObject() throws Throwable {
        // Reads an internal field of the response by reflection; if the field is missing, the
        // throw passes to the caller.
        return ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
    }

    @Override
    protected void doLoad() {
        RequestParameters.Builder builder = buildRequestParameters();

        AdContainerParams l = adParams;
        // 0 means no width is requested, which leaves the size to Baidu.
        int expectWidth = 0;
        if (l != null) {
            ViewGroup container = l.getContainer();
            if (container != null) {
                // getWidth is 0 until the container has been laid out, so a load before layout
                // requests no width.
                expectWidth = container.getWidth();
            }
        }
        if (expectWidth > 0){
            builder.setWidth(expectWidth);
        }

        // Set before each load from AdStatsReporter's current value.
        baiduNativeManager.setAppSid(AdStatsReporter.getInstance().getBaiduAppSid());
        baiduNativeManager.loadFeedAd(builder.build(), new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(logTag, StringDecoder.decode("") );
                // An empty success is treated like a failure: the error is reported, then the next
                // source is tried.
                if (list == null || list.size() == 0) {
                    reportLoadError(StringDecoder.decode(""));
                    loadNext();
                    return;
                }
                // Only the first response is used; any others in the list are dropped.
                nativeResponse = list.get(0);
                if(isBiddingRequest()){
                    double price = parseEcpmLevel(nativeResponse.getECPMLevel());
                    // Only bidding positions take their price from Baidu's eCPM level; for
                    // example, level "350" sets 3.5.
                    setEcpm(price);
                }

                // video style: preload the video material
                if (nativeResponse.getStyleType() == 37){
                    LogUtils.logi(logTag, StringDecoder.decode("")  );
                    // Both wrappers receive adListener, so the ad's own events reach the caller.
                    adWrapper = new BaiduNativeVideoAd(context, nativeResponse,adListener);
                    ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                }else {
                    LogUtils.logi(logTag, StringDecoder.decode("") );
                    adWrapper = new BaiduNativeAd(context, nativeResponse,adListener);
                }
                // onAdLoaded fires without waiting for the video preload to finish.
                if(null!=adListener)adListener.onAdLoaded();
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(logTag, StringDecoder.decode("") );
            }

            @Override
            public void onNativeFail(int i, String s) {
                // The code and message are joined into one text for the load-error report.
                String msg = i+StringDecoder.decode("")+s;
                LogUtils.loge(logTag, StringDecoder.decode("") + msg );
                reportLoadError(msg);
                // Each failure path reports before calling loadNext, so the error is recorded
                // against this source before the next one starts.
                loadNext();
            }

            @Override
            public void onNoAd(int i, String s) {
                String msg = i+StringDecoder.decode("")+s;
                LogUtils.loge(logTag, StringDecoder.decode("")+ msg);
                reportLoadError(msg);
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag,StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }
        });
    }


    @Override
    protected void showContent(Activity activity) {

        // The listener set here forwards every callback to adListener and adds the bidding-win
        // report on show.
        if(adWrapper!=null) {

            adWrapper.setListener(new AdEventListener(adListener, null){
              @Override
              public void onAdShowed() {
                  super.onAdShowed();
                  // The win is reported when the ad shows, not when it loads, so an ad that is
                  // never shown is not reported to Baidu as a win.
                  if (isBiddingRequest() && nativeResponse!=null) {
                      LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("")
                              + positionId + StringDecoder.decode("") + nativeResponse.getECPMLevel());
                      // The ad's own eCPM level is sent as the winning price.
                      nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                  }
              }
            });
        }
        // Draws adWrapper into the caller's container, as BaiduAdLoaderBase.renderAd does it.
        renderAd();
    }


}
