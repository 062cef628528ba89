/*
 * Loads and shows a Baidu express interstitial ad. doLoad creates the ExpressInterstitialAd,
 * attaches a listener that turns SDK callbacks into AdListener events, sets the request parameters
 * and starts the load. Load success reaches the listener only when the SDK reports the ad as
 * cached. showContent, reportBiddingFail, getAdObject and releaseResources all work on the ad that
 * doLoad created, so they depend on doLoad having run first. The first, second and fourth of these
 * check for null before using it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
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

/**
 * 百度插屏广告，使用express的方式
 */
public class BaiduInterstitialLoader extends BaiduAdLoaderBase {
    /**
     * Null until the first doLoad, and replaced on every later load. releaseResources destroys the
     * SDK ad but leaves this reference in place.
     */
    private ExpressInterstitialAd interstitialAd;

    public BaiduInterstitialLoader(Context context, AdRequest request, PositionConfigBean.PositionConfigItem item, AdListener listener, AdContainerParams container, String placementId) {
        super(context, request, item, listener, container, placementId);
    }

    /**
     * Runs the base loss handling first. If an ad exists, it then sends the SDK this loader's
     * price text and a stat map built against the winning loader. When no ad was ever created,
     * nothing is sent to the SDK.
     */
    @Override
    protected void reportBiddingFail(AdLoader winLoader) {
        super.reportBiddingFail(winLoader);
        if (interstitialAd != null) {
            String priceText = getPriceText();
            HashMap extra = buildLoaderStatMap(winLoader);
            LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + priceText + StringDecoder.decode("") + extra.toString());
            interstitialAd.biddingFail(priceText, extra);
        }

    }

    /**
     * Base cleanup runs first, then the SDK ad is destroyed if one was created.
     */
    @Override
    public void releaseResources() {
        super.releaseResources();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * Shows only when the SDK says the cached ad is ready. Otherwise, including before any load,
     * it reports a show failure with code -100 and does not throw.
     */
    @Override
    protected void showContent(Activity activity) {
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.show(activity);
        } else {
            notifyShowFailed(-100, StringDecoder.decode(""));
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    /**
     * Follows two nested fields of the SDK ad by reflection and returns the inner value. Any
     * reflection failure propagates through the throws clause.
     */
    @Override
    protected Object getAdObject() throws Throwable {
        return ReflectUtils.reflect((Object) ReflectUtils.reflect(interstitialAd).field(StringDecoder.decode("")).get()).field(StringDecoder.decode("")).get();
    }

    @Override
    protected void doLoad() {
        // A new SDK ad is built on every load and overwrites the field, so later calls act on the
        // newest request.
        interstitialAd = new ExpressInterstitialAd(context, positionId);
        // The app sid comes from the global reporter params and must be set before load starts.
        interstitialAd.setAppSid(AdStatsReporter.getParams().getBaiduAppSid());
        interstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onADLoaded() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onAdClose() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            // Failure and no-fill (onNoAd below) take the same path: the SDK code and message are
            // reported, then control passes to the next loader through loadNext.
            @Override
            public void onAdFailed(int i, String s) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                reportLoadError(i, s);
                loadNext();
            }

            @Override
            public void onNoAd(int i, String s) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                reportLoadError(i, s);
                loadNext();
            }

            @Override
            public void onADExposed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            // An exposure failure is reported as a show failure with the same -100 code that
            // showContent uses.
            @Override
            public void onADExposureFailed() {
                notifyShowFailed(-100, StringDecoder.decode(""));
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            // For bidding requests, the SDK's ECPM level string is parsed into a number and stored
            // with setEcpm before onAdLoaded fires, so the listener already sees the price.
            @Override
            public void onAdCacheSuccess() {
                if (isBiddingRequest()) {
                    double sourceBidding = parseEcpmLevel(interstitialAd.getECPMLevel());
                    setEcpm(sourceBidding);
                }
                if (adListener != null) {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    adListener.onAdLoaded();
                }
            }

            // A cache failure is only logged. No error is reported and loadNext is not called from
            // here.
            @Override
            public void onAdCacheFailed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            @Deprecated
            public void onVideoDownloadFailed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            @Deprecated
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }
        });

        // Parameters are applied after the listener is attached, then load starts. Results arrive
        // later through the callbacks above.
        RequestParameters requestParameters = buildRequestParameters().build();
        interstitialAd.setRequestParameters(requestParameters);
        interstitialAd.load();
    }
}
