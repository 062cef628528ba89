/*
 * Loads, shows and tracks a splash ad from the ad SDK. An icon mode, read from the position
 * config, sizes the slot to the container and, after showing, hands the splash view to
 * SplashClickEyeHelper for a click-eye animation. Loading runs through loadWithoutBidding, whose
 * render-success callback stores splashAd and attaches the show, click and close listeners;
 * showContent then puts the splash view into the container. splashAd, adHelper and
 * clickEyeListener carry state between these steps, so showContent and getAdExtraInfo rely on a
 * render success having happened first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.utils.SplashClickEyeHelper;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;

import org.json.JSONObject;

public class CsjSplashAd extends CsjBiddingAdLoader {
    private CSJSplashAd splashAd;
    private SplashClickEyeHelper adHelper;
    private CsjSplashAd.ClickEyeListener clickEyeListener;
    /**
     * Fixed at construction from the position config. It picks between the custom slot and
     * buildAdSlot in createAdSlot, turns the click-eye path on or off, and controls the close-time
     * checks.
     */
    private final boolean useIcon;

    public CsjSplashAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener listener, AdContainerParams params, String placementId) {
        super(context, adRequest, positionConfigItem, listener, params, placementId);
        useIcon = positionConfigItem.isUseIcon();
    }

    private void showSplashWithClickEye(final Activity activity, final CSJSplashAd ad, View splashView) {
        // Without an ad or a view, nothing is registered. Otherwise adParams and activity are both
        // dereferenced here, so they must be non-null.
        if (ad == null || splashView == null) {
            return;
        }
        ViewGroup adContainer = adParams.getContainer();
        clickEyeListener = new CsjSplashAd.ClickEyeListener(activity, ad, adContainer, splashView, adParams.isClickEyeEnabled());
        ad.setSplashClickEyeListener(clickEyeListener);
        adHelper = SplashClickEyeHelper.getInstance();
        // The helper is a shared singleton, so this splash info replaces whatever a previous
        // splash left there.
        adHelper.setSplashInfo(ad, splashView, activity.getWindow().getDecorView());
    }

    private void onSplashClosed() {
        // Only logs. In icon mode it reports whether the helper's animation ended, and in debug
        // builds it also shows a toast when the animation did not end.
        if (useIcon && adHelper != null) {
            boolean animationEnd = adHelper.isAnimationEnd();
            String msg = StringDecoder.decode("") + animationEnd;
            LogUtils.logw(null, msg);
            if (AdStatsReporter.isDebug() && !animationEnd) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        } else if(!useIcon) {
            LogUtils.logd(null, StringDecoder.decode(""));
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    private AdSlot createAdSlot(){
        AdSlot slot;
        // In icon mode the size starts at 1080x1920. It is replaced by the container's measured
        // size when both sides are positive, so a 720x1280 container gives 720x1280. A container
        // not yet laid out (0x0) falls back to the app screen size. With no container at all,
        // 1080x1920 stays.
        if (useIcon) {
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(positionId)
                    .setImageAcceptedSize(1080, 1920);
            ViewGroup adContainer = adParams.getContainer();
            if (adContainer != null) {
                int w = adContainer.getWidth();
                int h = adContainer.getHeight();
                if (w > 0 && h > 0) {
                    builder.setImageAcceptedSize(w, h);
                } else {
                    int phoneHeight = ScreenUtils.getAppScreenHeight();
                    int phoneWidth = ScreenUtils.getAppScreenWidth();
                    builder.setImageAcceptedSize(phoneWidth, phoneHeight);
                }
            }
            // The bid payload is attached only when a bid response is stored, and
            // applyPrimeSettings runs last, just before build.
            if (!TextUtils.isEmpty(bidAdm)) {
                builder.withBid(bidAdm);
            }
            applyPrimeSettings(builder);
            slot = builder.build();
        } else {
            slot = buildAdSlot();
        }
        return slot;
    }

    @Override
    protected String getBidToken() {
        // Uses the same slot logic as loading, so icon mode also shapes the token request.
        AdSlot slot = createAdSlot();
        return TTAdSdk.getAdManager().getBiddingToken(slot, true, 3);
    }

    @Override
    protected Object getReflectionTarget() {
        return splashAd;
    }

    @Override
    protected void showContent(Activity activity) {
        // If splashAd, adParams or the container is missing, nothing is shown and nothing is
        // reported.
        if (splashAd != null && adParams != null && adParams.getContainer() != null) {
            splashAd.showSplashView(adParams.getContainer());
            if (useIcon) {
                LogUtils.logw(logTag, StringDecoder.decode(""));
                showSplashWithClickEye(activity, splashAd, splashAd.getSplashView());
            } else {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }
        }
    }

    @Override
    protected void loadWithoutBidding() {
        AdSlot slot = createAdSlot();
        TTAdNative mTTAdNative = createAdNative();
        // The 5000 is passed as loadSplashAd's final argument, the SDK's load timeout.
        mTTAdNative.loadSplashAd(slot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess() {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                int code = error.getCode();
                String msg = error.getMsg();

                // The error text is the code, then a separator, then the SDK message, and it is
                // followed by a handoff to the next loader; render failure below does the same.
                String errorMsg = code + StringDecoder.decode("") + msg;
                reportLoadError(errorMsg);
                loadNext();
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // splashAd is stored and onAdLoaded fires before the splash listeners are attached
                // below.
                splashAd = ad;
                setRequestIds(ad.getMediaExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }

                // 4: download interaction
                if (ad.getInteractionType() == 4) {
                    // Download events are routed through an AdDownloadListener bound to this
                    // loader.
                    ad.setDownloadListener(new AdDownloadListener(CsjSplashAd.this));
                }

                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        LogUtils.logi(logTag, StringDecoder.decode("") + closeType);
                        onSplashClosed();
                        // Close types 1 and 3, and any value not listed, report onAdClosed. Types
                        // 2 and 4 report onVideoFinish instead, so each close produces exactly one
                        // of the two callbacks.
                        if (closeType == 1) {
                            LogUtils.logi(logTag, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        } else if (closeType == 2 || closeType == 4) {
                            LogUtils.logi(logTag, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onVideoFinish();
                            }
                        } else if (closeType == 3) {
                            LogUtils.logi(logTag, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        } else {
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        }
                        // In icon mode, if the animation has not ended when the ad closes, the
                        // shared helper state is cleared.
                        boolean animationEnd = SplashClickEyeHelper.getInstance().isAnimationEnd();
                        if (useIcon && !animationEnd) {
                            SplashClickEyeHelper.getInstance().clear();
                        }

                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                int code = error.getCode();
                String msg = error.getMsg();

                String errorMsg = code + StringDecoder.decode("") + msg;
                reportLoadError(errorMsg);
                loadNext();

                LogUtils.logi(logTag, StringDecoder.decode(""));
            }
        }, 5000);
    }

    @Override
    protected JSONObject getAdExtraInfo() throws Throwable {
        // Goes one superclass up, unlike the draw feed loader's two, then uses the same
        // read-field-then-call-method pattern to get the JSON.
        Class cls = splashAd.getClass().getSuperclass();
        Field field = cls.getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object object = field.get(splashAd);
        Class clz = object.getClass();
        java.lang.reflect.Method method = clz.getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(object);
    }

    /**
     * The activity is held through a SoftReference so this listener does not keep it reachable,
     * while the ad, container and view are held strongly.
     */
    public static class ClickEyeListener implements CSJSplashAd.SplashClickEyeListener {
        private static final String TAG = StringDecoder.decode("");
        private SoftReference<Activity> activityRef;
        private ViewGroup container;
        private CSJSplashAd splashAd;
        private View splashView;
        private boolean clickEyeEnabled = false;
        public ClickEyeListener(Activity activity, CSJSplashAd ad, ViewGroup container, View splashView, boolean clickEyeEnabled) {
            this.activityRef = new SoftReference<>(activity);
            this.splashAd = ad;
            this.container = container;
            this.splashView = splashView;
            this.clickEyeEnabled = clickEyeEnabled;
        }

        private void showClickEye(final CSJSplashAd ad) {
            // Returns silently if the activity has been collected, the ad or container is missing,
            // or click-eye is disabled. Otherwise it starts the helper animation; when the
            // animation ends, the SDK click-eye view is shown in the container and the helper is
            // cleared.
            if (activityRef.get() == null || splashAd == null || container == null) {
                return;
            }
            if(!clickEyeEnabled) {
                return;
            }
            SplashClickEyeHelper.getInstance().startClickEyeAnimation(splashView, container, new SplashClickEyeHelper.AnimationCallback() {
                @Override
                public void onAnimationStart(int duration) {

                }

                @Override
                public void onAnimationEnd() {
                    ad.showSplashClickEyeView(container);
                    SplashClickEyeHelper.getInstance().clear();
                }
            });

        }

        @Override
        public void onSplashClickEyeReadyToShow(final CSJSplashAd ad) {
            LogUtils.logd(TAG, StringDecoder.decode(""));
            // Support is flagged in the helper before the animation starts.
            SplashClickEyeHelper.getInstance().setSupportClickEye(true);
            showClickEye(ad);
        }

        @Override
        public void onSplashClickEyeClick() {
            LogUtils.logd(TAG, StringDecoder.decode(""));
        }

        @Override
        public void onSplashClickEyeClose() {
            LogUtils.logd(TAG, StringDecoder.decode(""));
            SplashClickEyeHelper helper = SplashClickEyeHelper.getInstance();
            helper.isAnimationEnd();
            // Closing the click-eye view clears the shared helper state.
            helper.clear();
        }

    }

}
