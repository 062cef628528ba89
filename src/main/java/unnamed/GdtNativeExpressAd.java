/*
 * Loads a native express ad from the com.qq.e SDK and takes part in bidding. loadAd builds the
 * request, sized from the container width, with or without a bid token. Its load callback keeps
 * the first view, records its eCPM and request id, and signals onAdLoaded. showContent later
 * renders that view and places it in the container inside a centered wrapper. Win and loss
 * notifications and destroyAdView all act on the stored nativeExpressView and do nothing while it
 * is null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.telmeno.core.adcore.ad.controller.AdCloseControllers;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.json.JSONObject;

public class GdtNativeExpressAd extends GdtAdLoaderBase {
    /**
     * Assigned only in onADLoaded, to the first view returned.
     */
    private NativeExpressADView nativeExpressView;

    public GdtNativeExpressAd(Context context, AdRequest loadParam, PositionConfigBean.PositionConfigItem position, AdListener helper, AdContainerParams containerHolder, String eventStr) {
        super(context, loadParam, position, helper, containerHolder, eventStr);
    }

    @Override
    protected void sendWinNotification() {
        if (nativeExpressView != null) {
            nativeExpressView.sendWinNotification(winPrice);
        }
    }

    private void destroyAdView() {
        if (nativeExpressView != null) {
            nativeExpressView.destroy();
        }
    }

    @Override
    protected void showContent(Activity activity) {
        // The view is added only once: a view that already has a parent is skipped, as is a
        // missing container.
        if (nativeExpressView != null && nativeExpressView.getParent() == null && adParams != null) {
            ViewGroup rootView = adParams.getContainer();
            if (rootView != null) {
                nativeExpressView.render();

                // The wrapper spans the container's width with wrap-content height and is
                // centered; the ad view is centered, wrap-content, inside it.
                FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                //wrap content
                FrameLayout rootParent = new FrameLayout(activity);
                rootLayoutParams.gravity = Gravity.CENTER;
                rootView.addView(rootParent, rootLayoutParams);

                //set the gdt view
                FrameLayout.LayoutParams photoViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                photoViewLayoutParams.gravity = Gravity.CENTER;
                rootParent.addView(nativeExpressView, photoViewLayoutParams);
                // destroyAdView is passed as the callback, together with the wrapper and the ad
                // view.
                AdCloseControllers.bindDestroyOnDetach(rootParent, nativeExpressView, this::destroyAdView);
            }
        }
    }

    @Override
    protected JSONObject getLoadedObject() throws Throwable {
        // Reads a chain of four private fields, the last one declared on the superclass of the
        // third value's class, and casts the final value to JSONObject. A null at any link fails
        // at the next getClass call and escapes as the declared Throwable.
        Object obj = nativeExpressView;
        Class<?> viewCls = nativeExpressView.getClass();
        Object fieldValue = FieldReader.getField(obj, viewCls, StringDecoder.decode(""));

        Class<?> fieldValueCls = fieldValue.getClass();
        Object nestedValue = FieldReader.getField(fieldValue, fieldValueCls, StringDecoder.decode(""));

        Class<?> nestedValueCls = nestedValue.getClass();
        Object deepValue = FieldReader.getField(nestedValue, nestedValueCls, StringDecoder.decode(""));

        Class<?> deepSuperCls = deepValue.getClass().getSuperclass();
        Object result = FieldReader.getField(deepValue, deepSuperCls, StringDecoder.decode(""));
        return (JSONObject) result;
    }

    @Override
    protected void loadAd() {
        NativeExpressAD.NativeExpressADListener listener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logi(logTag,  StringDecoder.decode(""));
                sendTrackingRequest("", 0, 3);
                // No ad: after tracking, the error is reported as code, separator and message, and
                // the next loader is tried.
                reportLoadError(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                loadNext();
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // An empty list moves on to the next loader without reporting an error, unlike
                // onNoAD.
                if (adList == null || adList.isEmpty()) {
                    loadNext();
                    return;
                }
                nativeExpressView = adList.get(0);
                AdData adData = nativeExpressView.getBoundData();
                // eCPM and its level are applied only when bound data exists. adLoaded is set
                // before listeners are notified.
                if (adData != null) {
                    applyBidResult(adData.getECPM(), adData.getECPMLevel());
                }
                applyPlacementRequestId(nativeExpressView.getExtraInfo());
                adLoaded = true;
                if(adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adError) {
                // Render results and leaving the app are only logged and change no state.
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if(adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }
        };

        // h holds the requested width in dp, defaulting to 320. The container's width minus
        // horizontal padding is converted from px: a 1080px container with 24px padding on each
        // side gives 1032px, which is 344dp at density 3. A container not yet laid out keeps 320.
        int h = 320;
        if(adParams != null && adParams.getContainer() != null) {
            ViewGroup viewGroup = adParams.getContainer();
            int w = viewGroup.getWidth() - viewGroup.getPaddingLeft() - viewGroup.getPaddingRight();
            if (w > 0) {
                h = SizeUtils.px2dp(w);
            }
        }
        NativeExpressAD adManager;
        // A stored bid token selects the constructor that carries the token; otherwise a plain
        // request is built.
        if (!TextUtils.isEmpty(bidToken)) {
            adManager = new NativeExpressAD(context, new ADSize(h, ADSize.AUTO_HEIGHT), positionId, listener, bidToken);
        } else {
            adManager = new NativeExpressAD(context, new ADSize(h, ADSize.AUTO_HEIGHT), positionId, listener);
        }
        // Video uses autoplay policy 0 with muted autoplay, and loadAD(1) requests a single ad.
        adManager.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
        adManager.loadAD(1);
    }

    @Override
    protected void sendLossNotification(String winSource, int price) {
        if (nativeExpressView == null) {
            return;
        }
        // Logs the source type, position, winner and price, then notifies the SDK with the price,
        // 1 and the winner.
        String msg = StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winSource + StringDecoder.decode("") + price;
        LogUtils.logd(logTag, msg);
        nativeExpressView.sendLossNotification(price, 1, winSource);
    }

    @Override
    public boolean isBiddingEnabled() {
        // Always true: this loader always takes part in bidding.
        return true;
    }
}
