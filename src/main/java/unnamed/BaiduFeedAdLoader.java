/*
 * Loads one native feed ad through the Baidu SDK and fits it into the shared loader flow. doLoad
 * requests the feed and keeps the first returned response in nativeResponse. For bidding requests
 * it also sets the price, then wraps the response in a video or plain native wrapper in adWrapper
 * before adListener hears onAdLoaded. Every failure path reports the error and calls loadNext so
 * the next source can be tried. showContent hooks the wrapper's show event to confirm a bidding
 * win, while reportBiddingFail reports a loss; both skip the SDK call while no response is stored.
 */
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
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.List;

public class BaiduFeedAdLoader extends BaiduAdLoaderBase {
    private BaiduNativeManager nativeManager;
    /**
     * The first ad of the latest successful load; it stays null until onNativeLoad succeeds, which
     * is why the bidding and show paths check it.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem adPosItem, AdListener requestListener, AdContainerParams params, String placementId) {
        super(context, adRequest, adPosItem, requestListener, params, placementId);
        // Created once per loader, after super() has run, with the positionId held by the base
        // class, and reused by every doLoad call.
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    /**
     * Runs the base loss handling first, then passes the SDK the price text from getPriceText and
     * the stats map built from the winning loader.
     */
    @Override
    protected void reportBiddingFail(AdLoader winner) {
        super.reportBiddingFail(winner);
        if (nativeResponse != null) {
            String winPrice = getPriceText();
            HashMap map = buildLoaderStatMap(winner);
            LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winPrice +  StringDecoder.decode("") +map.toString());
            nativeResponse.biddingFail(winPrice, map);
        }
    }
    @Override
    protected void showContent(Activity activity) {
        if (adWrapper != null){
            // Replacing the wrapper's listener still forwards events to adListener but adds the
            // bidding-success report at show time, so a win is confirmed only when the ad is
            // actually displayed.
            adWrapper.setListener(new AdEventListener(adListener, null){
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if (isBiddingRequest()){
                        if (nativeResponse != null) {
                            LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + nativeResponse.getECPMLevel());
                            // The win is reported at the ad's own ECPM level, the same value
                            // parseEcpmLevel turned into this loader's price at load time.
                            nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                        }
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
        // Reads a field of the stored response by reflection; any reflection failure reaches the
        // caller through the declared Throwable.
        return ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
    }

    @Override
    protected void doLoad() {

        RequestParameters requestParameters = buildRequestParameters().build();
        // The app id comes from AdStatsReporter and is set again on every load, just before the
        // request is issued.
        nativeManager.setAppSid(AdStatsReporter.getInstance().getBaiduAppSid());
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // A null or empty list counts as a load failure, and returning here keeps
                // list.get(0) from running on it.
                if (list == null || list.size() == 0) {
                    reportLoadError(StringDecoder.decode(""));
                    loadNext();
                    return;
                }
                // Only the first response is used, even when the SDK returns several.
                nativeResponse = list.get(0);
                if (isBiddingRequest()) {
                    // Only bidding requests take their price from the returned ECPM level; other
                    // requests leave the ecpm untouched here.
                    double price = parseEcpmLevel(nativeResponse.getECPMLevel());
                    setEcpm(price);
                }
                // style type 37 is rendered as a video feed view
                if (nativeResponse.getStyleType() == 37) {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    adWrapper = new BaiduNativeVideoAd(context, nativeResponse, adListener);
                    ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                } else {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    adWrapper = new BaiduNativeAd(context, nativeResponse, adListener);
                }
                // onAdLoaded fires only after adWrapper is assigned, so a listener that shows the
                // ad at once already finds a wrapper in place.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNativeFail(int code, String msg) {
                // The error text joins the numeric code and the SDK message, and it then follows
                // the same report-then-loadNext path as onNoAd.
                String error = code + StringDecoder.decode("") + msg;
                LogUtils.loge(logTag, StringDecoder.decode("") + error);
                reportLoadError(error);
                loadNext();
            }

            // Video download results and the landing page closing are only logged; they change no
            // load state and trigger no fallback.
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
                reportLoadError(error);
                loadNext();
            }
        });
    }

}
