/*
 * Loads a Tencent splash ad in fetch-only mode and shows it later in the container from the ad
 * params. loadAd builds a listener, creates the SplashAD with a 5000 ms fetch delay and the bid
 * token when there is one, then calls fetchAdOnly. onADLoaded applies the bid result and sets
 * loaded. That flag decides how onNoAD is treated: before loading it is a load error that moves to
 * the next loader, after loading it is a show failure. Win and loss notifications reach the SDK ad
 * only once it exists.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

/**
 * 广点通开屏广告
 */
public class TencentSplashLoader extends GdtAdLoaderBase {
    private SplashAD splashAd;
    /**
     * Set in onADLoaded and not cleared in this class. It splits onNoAD into the load-failure and
     * show-failure paths.
     */
    private boolean loaded;
    /**
     * Makes onVideoFinish fire at most once, even though onADTick keeps arriving.
     */
    private boolean videoFinished;

    public TencentSplashLoader(Context context, AdRequest request, PositionConfigBean.PositionConfigItem item, AdListener pm, AdContainerParams container, String debugToken) {
        super(context, request, item, pm, container, debugToken);
    }

    /**
     * Both flags return true, matching the fetch-only load followed by a separate show.
     */
    @Override
    public boolean canFetchOnly() {
        return true;
    }

    @Override
    public boolean canShowWithoutCache() {
        return true;
    }

    /**
     * Shows only when the container exists and is attached to a window, and the activity is
     * non-null and not finishing. Otherwise it reports a show failure with code -500 plus an
     * error. For example, a detached container or an activity inside finish() both take the
     * failure branch. splashAd is not checked, so loadAd must have run.
     */
    private void showAdIfReady(Activity activity) {
        boolean containerValid = adParams != null && adParams.getContainer() != null;
        boolean activityValid = activity != null && !activity.isFinishing();
        boolean showAd = containerValid && adParams.getContainer().isAttachedToWindow() && activityValid;
        LogUtils.logi(logTag, StringDecoder.decode("") + showAd);
        if (showAd) {
            splashAd.showAd(adParams.getContainer());
        } else {
            LogUtils.loge(null, StringDecoder.decode(""));
            notifyAdShowFailed(-500, StringDecoder.decode(""));
            notifyError(StringDecoder.decode(""));
        }
    }


    @Override
    protected void sendWinNotification() {
        if (splashAd != null) {
            splashAd.sendWinNotification(winPrice);
        }
    }

    @Override
    protected void showContent(Activity activity) {
        showAdIfReady(activity);
    }

    /**
     * Follows a chain of fields by reflection, starting two classes above the ad's class and
     * ending at a field declared on a superclass. The result is cast to JSONObject. A missing
     * field or a null link anywhere in the chain makes this throw.
     */
    @Override
    protected JSONObject getLoadedObject() throws Throwable {
        Class superSplashUnifiedADData = splashAd.getClass().getSuperclass().getSuperclass();
        Object abstractSplashADDelegate = FieldReader.getField(splashAd, superSplashUnifiedADData, StringDecoder.decode(""));
        Object splashDelegate = FieldReader.getField(abstractSplashADDelegate, abstractSplashADDelegate.getClass(), StringDecoder.decode(""));
        Object absSplashdel = FieldReader.getField(splashDelegate, splashDelegate.getClass(), StringDecoder.decode(""));
        Object absSplashdel2 = FieldReader.getField(absSplashdel, absSplashdel.getClass(), StringDecoder.decode(""));
        return (JSONObject) FieldReader.getField(absSplashdel2, absSplashdel2.getClass().getSuperclass(), StringDecoder.decode(""));
    }

    @Override
    protected void loadAd() {
        SplashADListener splashADListener = new SplashADListener() {
            @Override
            public void onADClicked() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADDismissed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADExposure() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onADLoaded(long l) {
                // The bid price and level are applied before loaded is set and before onAdLoaded,
                // so listeners see the price. The SDK extra info is passed on as well.
                applyBidResult(splashAd.getECPM(), splashAd.getECPMLevel());
                loaded = true;
                applyPlacementRequestId(splashAd.getExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onADPresent() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADTick(long l) {
                // The tick value is the time left in ms. The finish event fires on the first tick
                // at or below 900. For example, ticks 1900, 900, 0 fire only at 900, and
                // videoFinished blocks the 0 tick.
                if (l <= 900 && adListener != null && !videoFinished) {
                    LogUtils.logi(logTag, StringDecoder.decode("") + l);
                    adListener.onVideoFinish();
                    videoFinished = true;
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // Code 500 and an empty message are used when the SDK passes no error object.
                int errorCode = 500;
                String errorMsg = "";
                if (adError != null) {
                    errorCode = adError.getErrorCode();
                    errorMsg = adError.getErrorMsg();
                }
                LogUtils.loge(logTag, StringDecoder.decode("") + errorCode + StringDecoder.decode("") + errorMsg);
                // loading is cleared on both paths below.
                loading = false;
                // After a successful load, no ad means the show failed, so a show failure and an
                // error are reported. Before a load, a tracking request is sent, the load error is
                // reported and the next loader is tried.
                if (loaded) {
                    notifyAdShowFailed(errorCode, errorMsg);
                    notifyError(errorCode + StringDecoder.decode("") + errorMsg);
                } else {
                    sendTrackingRequest("", 0, 3);
                    reportLoadError(errorCode + StringDecoder.decode("") + errorMsg);
                    loadNext();
                }
            }
        };
        // A null or empty token uses the plain constructor. Otherwise the token is passed so the
        // SDK serves the bid result.
        if (TextUtils.isEmpty(bidToken)) {
            splashAd = new SplashAD(context, positionId, splashADListener, 5000);
        } else {
            splashAd = new SplashAD(context, positionId, splashADListener, 5000, bidToken);
        }
        // Fetches without showing. Display happens later through showContent.
        splashAd.fetchAdOnly();
    }

    @Override
    protected void sendLossNotification(String winSource, int priceValue) {
        if (splashAd != null) {
            LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winSource + StringDecoder.decode("") + priceValue);
            splashAd.sendLossNotification(priceValue, 1, winSource);
        }
    }
}
