/*
 * Loads one Baidu feed ad for an interaction slot and shows it through the SDK's native-ad
 * wrapper. doLoad asks BaiduNativeManager for feed ads and keeps the first NativeResponse, wrapped
 * in a BaiduNativeAd. On a failure or an empty list it reports the error and hands loading on. In
 * a bidding request, the response's eCPM level becomes this loader's price at load. That price
 * goes back to Baidu as the win price when the ad shows, and the loss is sent through
 * reportBiddingFail. showContent relies on the adWrapper and nativeResponse set by a successful
 * load.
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
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.List;

public class BaiduNativeInterstitialLoader extends BaiduAdLoaderBase {
    /**
     * The first response of the last successful load. It stays null until then, and the bidding
     * calls to Baidu are skipped while it is null.
     */
    private NativeResponse nativeResponse;
    /**
     * Built once per loader for the slot's position id and reused for every request.
     */
    private final BaiduNativeManager nativeManager;

    public BaiduNativeInterstitialLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener,
                              AdContainerParams adWorkerParams, String adId) {

        super(context, adRequest, positionConfigItem, adListener, adWorkerParams, adId);
        nativeManager = new BaiduNativeManager(context, positionId);
    }


    @Override
    protected void reportBiddingFail(AdLoader adLoader) {
        // The base class's own loss handling runs first; Baidu hears of the loss only when a
        // response was actually loaded.
        super.reportBiddingFail(adLoader);
        if (nativeResponse != null) {
            String price = getPriceText();
            HashMap<String, Object> para = buildLoaderStatMap(adLoader);
            LogUtils.logd(logTag, StringDecoder.decode("") +
                    getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + price + StringDecoder.decode("") + para.toString());
            // Baidu gets the price text together with the stats map built from the given loader.
            nativeResponse.biddingFail(price, para);
        }
    }

    private String getSourceType() {
        return getSource().getSourceType();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    protected Object getAdObject() throws Throwable {
        // Reads a field, named by a decoded string, from the response through reflection; a
        // missing field throws to the caller.
        return ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
    }


    @Override
    protected void showContent(Activity activity) {
        if (adWrapper != null) {
            // The wrapper's listener is replaced before rendering so that the show event can also
            // settle the bid; super.onAdShowed keeps the listener's own handling.
            adWrapper.setListener(new AdEventListener(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if (isBiddingRequest()) {
                        if (nativeResponse != null) {


                            LogUtils.logd(logTag, StringDecoder.decode("") +
                                    getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + nativeResponse.getECPMLevel());

                            // The win is reported with the response's own eCPM level, the same
                            // value that was parsed into this loader's price at load.
                            nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                        }
                    }
                }
            });

        }
        renderAd();
    }

    @Override
    protected void doLoad() {
        RequestParameters requestParameter = buildRequestParameters() // build request parameters
                .build();

        nativeManager.setAppSid(AdStatsReporter.getParams().getBaiduAppSid()); // set app sid before each request

        nativeManager.loadFeedAd(requestParameter, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeFail(int code, String msg) {
                // Code and message are joined into one text, so the reported error carries both.
                msg = code + StringDecoder.decode("") + msg;
                LogUtils.loge(logTag, StringDecoder.decode("") + msg);
                reportLoadError(msg);
                // After the error is reported, loadNext hands the request on, and this loader does
                // nothing more.
                loadNext();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> resources) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // A null or empty list is treated like onNoAd, so loading moves on instead of
                // waiting.
                if (resources == null || resources.size() == 0) {
                    String msg = StringDecoder.decode("");
                    reportLoadError(msg);
                    loadNext();
                    return;
                }
                // Only the first response is used; any others in the list are dropped.
                nativeResponse = resources.get(0);
                if (isBiddingRequest()) {
                    // parseEcpmLevel turns Baidu's eCPM level text into the price that setEcpm
                    // stores for this loader.
                    double priceYuan = parseEcpmLevel(nativeResponse.getECPMLevel());
                    setEcpm(priceYuan);
                }
                // A later successful load replaces this wrapper and the earlier one is dropped.
                adWrapper = new BaiduNativeAd(context,nativeResponse, adListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onLpClosed() {
            }

            @Override
            public void onNoAd(int code, String msg) {
                // Same path as onNativeFail: the code and message are joined, reported, and
                // loading moves to the next source.
                msg = code + StringDecoder.decode("") + msg;
                LogUtils.loge(logTag, StringDecoder.decode("") + msg);
                reportLoadError(msg);
                loadNext();
            }

            @Override
            public void onVideoDownloadFailed() {
                // Video download results are only logged; they neither fail nor complete the load.
                LogUtils.loge(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

        });
    }
}
