/*
 * Loads one ByteDance express (template) ad through the bidding loader base, renders it, and
 * places its view centered in a new FrameLayout inside the caller's container. createAdSlot sizes
 * the request to the container's inner width and adds the bid adm when one is present. Slots with
 * that shape serve both getBidToken and loadWithoutBidding. On load the first ad is kept, its
 * media extra info goes to setRequestIds, an interaction listener is stored and render() is
 * called. onRenderSuccess saves the view and its size, and only then raises onAdLoaded.
 * showContent applies the download, interaction and dislike callbacks again with the showing
 * activity before adding the view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class ByteDanceExpressAd extends CsjBiddingAdLoader {


    /**
     * Rendered size in pixels, converted from the dp values given to onRenderSuccess. It stays 0
     * until then, and in that case showContent adds the view without a fixed size.
     */
    private int expressWidth;
    private int expressHeight;
    /**
     * Created on load and kept so that showContent can set it on the ad again.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;
    /**
     * The rendered view. It is null until rendering succeeds, so showContent adds nothing before
     * that.
     */
    private View expressAdView;
    private TTNativeExpressAd expressAd;

    public ByteDanceExpressAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                              AdListener listener, AdContainerParams viewContainer, String placementId) {
        super(context, adRequest, positionConfig, listener, viewContainer, placementId);
    }

    private AdSlot createAdSlot() {
        // Fallback width in dp for when there is no container or it has not been laid out yet,
        // because getWidth() is 0 before layout.
        int expectedWidthDp = 320;
        if (adParams != null && adParams.getContainer() != null) {
            View v = adParams.getContainer();
            int padding = v.getPaddingLeft() + v.getPaddingRight();
            // Inner width: a 1080 px container with 24 px padding on each side gives w = 1032 px,
            // which px2dp turns into dp for the slot.
            int w = v.getWidth() - padding;
            if (w > 0) {
                expectedWidthDp = DimensionUtils.px2dp(w) ;
            }
        }
        // Asks for a single ad. The height passed is 0, and the real rendered size comes back in
        // onRenderSuccess.
        AdSlot.Builder builder =  new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expectedWidthDp, 0)
                .setImageAcceptedSize(640, 320);
        // The bid adm is attached only when it is non-empty, so a plain request carries no bid.
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }
        applyPrimeSettings(builder);

        return builder.build();
    }


    @Override
    protected String getBidToken() {
        // A fresh slot is built for the token, so the token uses the container width at the time
        // of the call.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(),true, 5);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        if (expressAd != null) {
            // Destroyed and cleared so that later calls to showContent or getAdExtraInfo see no
            // ad.
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected void showContent(Activity activity) {
        // A null activity only logs, and nothing is shown.
        if (activity == null) {
            LogUtils.loge(logTag, StringDecoder.decode(""));
            return;
        }
        if (expressAd != null) {
            // Listeners are set again here because the dislike callback needs the showing
            // activity, which exists only at show time.
            expressAd.setDownloadListener(new AdDownloadListener(this));
            expressAd.setExpressInteractionListener(interactionListener);
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override()
                public void onSelected(int position, String s, boolean isValue) {
                    if (expressAd != null) {
                        // Picking a dislike reason removes the ad view from its parent, then
                        // closes the ad through onAdClosed.
                        ViewUtils.removeFromParent(expressAd.getExpressAdView());
                    }
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {

                }
            });
        }
        // The parent check keeps the view from being added twice, since addView throws when a view
        // already has a parent.
        if (expressAdView != null && expressAdView.getParent() == null) {
            if (adParams != null && adParams.getContainer() != null) {
                ViewGroup vg = adParams.getContainer();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                FrameLayout fl = new FrameLayout(activity);
                params.gravity = Gravity.CENTER;
                vg.addView(fl,params);
                // The rendered size is applied only when both values are positive. Otherwise the
                // view keeps its own layout params.
                if (expressWidth > 0 && expressHeight > 0) {
                    FrameLayout.LayoutParams adlp = new FrameLayout.LayoutParams(expressWidth, expressHeight);
                    adlp.gravity = Gravity.CENTER;
                    fl.addView(expressAdView, adlp);
                } else {
                    fl.addView(expressAdView);
                }
            }
        }
    }



    @Override
    protected JSONObject getAdExtraInfo()  throws Throwable {
        // Returns null when no ad is loaded or after releaseResources.
        if (expressAd == null) return null;
        // the ad data field sits on the SDK implementation class, or on its superclass
        Class clz = expressAd.getClass();
        Class[] classes = clz.getSuperclass().getInterfaces();
        // If the superclass's first interface is TTNativeExpressAd, the field is looked up on the
        // concrete class. Otherwise it is looked up on the superclass.
        if (classes!=null && classes.length>0 && classes[0] == TTNativeExpressAd.class) {
            clz = expressAd.getClass();
        } else {
            clz = expressAd.getClass().getSuperclass();
        }
        Field f = clz.getDeclaredField(StringDecoder.decode(""));
        f.setAccessible(true);
        Object adObj = f.get(expressAd);
        Class jClas = adObj.getClass();
        // Calls a no-argument method declared on the field value's class and casts the result to
        // JSONObject. Any reflection failure is thrown to the caller.
        Method toJSONObjectMethod = jClas.getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject)toJSONObjectMethod.invoke(adObj);
    }

    @Override
    protected void loadWithoutBidding() {
        AdSlot adSlot = createAdSlot();
        TTAdNative adNative = createAdNative();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                String msg = i + StringDecoder.decode("")+s;
                reportLoadError(msg);
                LogUtils.loge(logTag, StringDecoder.decode("")+i+StringDecoder.decode("")+s);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list is reported as a load error and passed on through loadNext.
                if (list == null || list.isEmpty()) {
                    reportLoadError(StringDecoder.decode(""));
                    loadNext();
                    return;
                }
                LogUtils.logi(logTag, StringDecoder.decode(""));
                expressAd = list.get(0);
                // setRequestIds receives the ad's media extra info before any rendering happens.
                setRequestIds(expressAd.getMediaExtraInfo());
                expressAd.setDownloadListener(new AdDownloadListener(ByteDanceExpressAd.this));

                interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdShow(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.loge(logTag, StringDecoder.decode("")+msg);
                        reportLoadError(code+StringDecoder.decode("")+msg);
                        // A render failure is treated as a load failure: report first, then
                        // loadNext.
                        loadNext();
                    }

                    @Override
                    public void onRenderSuccess(View view, float w, float h) {
                        expressAdView = view;
                        // w and h arrive in dp, so for example a 360 by 240 dp result is converted
                        // to pixels with dp2px before showContent uses it.
                        expressWidth = DimensionUtils.dp2px(w);
                        expressHeight = DimensionUtils.dp2px(h);
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                };
                expressAd.setExpressInteractionListener(interactionListener);

                // Rendering starts only after the listener is set, so onRenderSuccess or
                // onRenderFail reaches it.
                expressAd.render();
            }
        });
    }

}
