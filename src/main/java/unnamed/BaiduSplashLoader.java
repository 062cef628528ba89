/*
 * Loads a Baidu splash ad and shows it inside the container taken from the ad params. doLoad
 * builds request parameters sized to the screen in dp, creates the SplashAd with a listener, sets
 * the app sid and starts the load. Load success is signalled from onAdCacheSuccess. For bidding
 * requests, the ECPM is stored at cache time and biddingSuccess is sent to the SDK once the ad
 * presents. If another loader wins instead, reportBiddingFail sends a loss.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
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
 * 百度开屏广告
 */
public class BaiduSplashLoader extends BaiduAdLoaderBase {
    /**
     * Null until doLoad runs, and replaced on each load.
     */
    private SplashAd splashAd;

    public BaiduSplashLoader(Context context, AdRequest request, PositionConfigBean.PositionConfigItem item, AdListener listener, AdContainerParams container, String placementId) {
        super(context, request, item, listener, container, placementId);
    }


    /**
     * After the base loss handling, passes the price text and a stat map built against the winner
     * to the SDK. This is skipped when no ad exists.
     */
    @Override
    protected void reportBiddingFail(AdLoader winLoader) {
        super.reportBiddingFail(winLoader);
        if (splashAd != null) {
            String priceText = getPriceText();
            HashMap extra = buildLoaderStatMap(winLoader);
            LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + priceText + StringDecoder.decode("") + extra.toString());
            splashAd.biddingFail(priceText, extra);
        }

    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    /**
     * A container view from the ad params is required. Without one, a show failure with code -100
     * is reported and nothing is shown. splashAd is not checked here, so doLoad must have run
     * first.
     */
    @Override
    protected void showContent(Activity activity) {
        if (adParams.getContainer() == null) {
            LogUtils.loge(logTag, StringDecoder.decode(""));
            notifyShowFailed(-100, StringDecoder.decode(""));
            return;
        }
        splashAd.show(adParams.getContainer());
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    protected Object getAdObject() throws Throwable {
        // Reads two nested fields of the SDK ad by reflection. A missing field makes this throw.
        return ReflectUtils.reflect((Object) ReflectUtils.reflect(splashAd).field(StringDecoder.decode("")).get()).field(StringDecoder.decode("")).get();
    }

    @Override
    protected void doLoad() {
        // Size is the screen in dp from the current configuration. For example, a 1080x2340 px
        // screen at density 3 gives width 360 and height 780. Three extra key/value pairs are
        // added on top.
        RequestParameters.Builder builder = buildRequestParameters().setHeight(context.getResources().getConfiguration().screenHeightDp).setWidth(context.getResources().getConfiguration().screenWidthDp).addExtra(StringDecoder.decode(""), StringDecoder.decode("")).addExtra(StringDecoder.decode(""), StringDecoder.decode("")).addExtra(StringDecoder.decode(""), StringDecoder.decode(""));

        // The application context, not the one passed to the loader, is given to the SDK.
        splashAd = new SplashAd(context.getApplicationContext(), positionId, builder.build(), new SplashInteractionListener() {
            @Override
            public void onAdDismissed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            // This callback carries only a reason string, so the error is reported without a code
            // before the next loader is tried.
            @Override
            public void onAdFailed(String reason) {
                LogUtils.loge(logTag, StringDecoder.decode("") + reason);
                reportLoadError(reason);
                loadNext();
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            // For bidding requests, the ECPM is parsed and stored before onAdLoaded, so the
            // listener sees the price.
            @Override
            public void onAdCacheSuccess() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (isBiddingRequest()) {
                    double sourceBidding = parseEcpmLevel(splashAd.getECPMLevel());
                    setEcpm(sourceBidding);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            // Does nothing. Load success is reported from onAdCacheSuccess.
            @Override
            public void onADLoaded() {

            }

            @Override
            public void onAdPresent() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                // On presentation, a bidding request tells the SDK it won at its own ECPM level
                // string. This happens after the listener is told the ad showed.
                if (isBiddingRequest() && splashAd != null) {
                    LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + splashAd.getECPMLevel());
                    splashAd.biddingSuccess(splashAd.getECPMLevel());
                }
            }

            // A cache failure is ignored: no error report and no loadNext.
            @Override
            public void onAdCacheFailed() {

            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }
        });
        // The app sid is set after construction but before load.
        splashAd.setAppSid(AdStatsReporter.getParams().getBaiduAppSid());
        splashAd.load();
    }
}
