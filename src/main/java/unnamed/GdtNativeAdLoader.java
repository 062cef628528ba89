/*
 * Loads one GDT self-render native ad, with a bid token when the bid step supplied one, and wraps
 * it as a GdtNativeAd in adWrapper. On load it records the price and placement request id and
 * notifies the listener; on no ad it reports tracking status 3 and moves to the next loader. The
 * loaded nativeAd is shared by the win and loss notices, by the app info given to
 * NativeAdStyle29Render, and by resume and release, each of which does nothing until an ad exists.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.json.JSONObject;

public class GdtNativeAdLoader extends GdtAdLoaderBase {
    /**
     * Null until onADLoaded runs; every other use checks it first, except getLoadedObject.
     */
    private NativeUnifiedADData nativeAd;

    public GdtNativeAdLoader(Context context, AdRequest strategy, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adWorkerLoaderListener, AdContainerParams requestInfo, String uuidGroup) {
        super(context, strategy, positionConfigItem, adWorkerLoaderListener, requestInfo, uuidGroup);
    }

    @Override
    protected JSONObject getLoadedObject() throws Throwable {
        // walks the SDK's internal objects by reflection down to the raw response JSON
        Class<?> adClass = nativeAd.getClass();
        // Each step reads one named private field of the SDK object. A null intermediate throws,
        // and fillAdInfo catches that.
        Object adDelegate = FieldReader.getField(nativeAd, adClass, StringDecoder.decode(""));
        Class<?> delegateClass = adDelegate.getClass();
        Object adData = FieldReader.getField(adDelegate, delegateClass, StringDecoder.decode(""));
        // The final field is read from the superclass of the data object, where the field is
        // declared.
        Class<?> dataBaseClass = adData.getClass().getSuperclass();
        return (JSONObject) FieldReader.getField(adData, dataBaseClass, StringDecoder.decode(""));
    }

    @Override
    protected void sendWinNotification() {
        // Passes winPrice to GDT's own win notice; this is separate from the URL-based notice in
        // RTB mode.
        if (nativeAd != null) {
            nativeAd.sendWinNotification(winPrice);
        }
    }

    public void fillAppInfo(NativeAdStyle29Render nativeAdStyle29Render) {
        // Copies the app's version, author, privacy and permission URLs into the style-29
        // renderer, but only when the SDK supplies app info.
        if ((nativeAd != null) && (nativeAd.getAppMiitInfo() != null)) {
            nativeAdStyle29Render.setAppVersionName(nativeAd.getAppMiitInfo().getVersionName());
            nativeAdStyle29Render.setAuthorName(nativeAd.getAppMiitInfo().getAuthorName());
            nativeAdStyle29Render.setPolicyUrl(nativeAd.getAppMiitInfo().getPrivacyAgreement());
            nativeAdStyle29Render.setPermissionsUrl(nativeAd.getAppMiitInfo().getPermissionsUrl());
        }
    }

    @Override
    public boolean isBiddingEnabled() {
        return true;
    }

    @Override
    protected AdRenderer wrapRenderer(AdRenderer displayAdLayout) {
        // A style-29 renderer receives the app details before the base class wraps it.
        if (displayAdLayout instanceof NativeAdStyle29Render) {
            fillAppInfo((NativeAdStyle29Render) displayAdLayout);
        }
        return super.wrapRenderer(displayAdLayout);
    }

    @Override
    public boolean isLossReportable() {
        return true;
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Destroys the SDK ad after the base cleanup; a loader with no ad skips this step.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    protected void loadAd() {
        NativeADUnifiedListener videoADListener = new NativeADUnifiedListener() {
            @Override
            public void onNoAD(AdError adError) {
                // No fill: status 3 is sent to the tracking URL, then the error is reported and
                // the next loader is tried.
                sendTrackingRequest("", 0, 3);
                LogUtils.loge(logTag, StringDecoder.decode("") + adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                reportLoadError(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                loadNext();
            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> adDataList) {
                // A successful callback with no ads is treated as a miss, moving on without an
                // error report.
                if (adDataList == null || adDataList.isEmpty()) {
                    loadNext();
                    return;
                }
                // Only the first ad is kept, matching the single ad that loadData asks for.
                nativeAd = adDataList.get(0);
                // The eCPM and eCPM level are read here, before the ad is wrapped, so the price is
                // set when onAdLoaded fires.
                applyBidResult(nativeAd.getECPM(), nativeAd.getECPMLevel());
                applyPlacementRequestId(nativeAd.getExtraInfo());
                adWrapper = new GdtNativeAd(nativeAd, adParams, getSource().getSourceType(), positionId, adListener);
                adLoaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        };

        NativeUnifiedAD adLoader;
        // An empty bidToken, set by doLoad's non-bid path, selects the constructor without a
        // token.
        if (TextUtils.isEmpty(bidToken)) {
            adLoader = new NativeUnifiedAD(context, positionId, videoADListener);
        } else {
            adLoader = new NativeUnifiedAD(context, positionId, videoADListener, bidToken);

        }
        adLoader.loadData(1);
    }

    @Override
    protected void showContent(Activity activity) {
        if (adWrapper != null) {
            // Replaces the wrapper's listener with a fresh AdEventListener around adListener
            // before showing.
            adWrapper.setListener(new AdEventListener(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }
            });
        }
        showNativeAd(activity);
    }

    @Override
    protected void resume() {
        super.resume();
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }

    @Override
    protected void sendLossNotification(String source, int price) {
        if (nativeAd != null) {
            LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + source + StringDecoder.decode("") + price);
            nativeAd.sendLossNotification(price, 1, source);
        }
    }
}
