/*
 * Base for CSJ loaders that can bid server-side: in bidding mode it asks the bidding controller
 * for a bid with the subclass's token and hands the returned adm, price and win and loss notice
 * URLs to onBiddingResponse; outside it, it calls loadWithoutBidding. After a win the price is
 * written into the adm unless the config disables that, and buildAdSlot passes the adm to the
 * SDK's AdSlot along with size, user, prime rit and render settings. Win and loss notices go out
 * as GET requests to the bid's URLs, loss notices with the winner's price and network filled in.
 * Failures are moved to the UI thread, reported, and passed to the next loader.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.protobuf.ProtocolStringList;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.BiddingAdLoader;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.net.GETNetRequest;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.csjcore.bidding.pb.CSJS2SBiddingBean;

import java.util.List;

import org.json.JSONObject;

public abstract class CsjBiddingAdLoader extends BiddingAdLoader {
    /**
     * Set from the bidding response; buildAdSlot hands it to the SDK through withBid, and
     * onBiddingWin writes the price into it.
     */
    protected String bidAdm=null;
    //是否自定义渲染
    protected boolean renderControlEnabled =false;

    /** CSJ's prime rit: the code id a position's loads are grouped under, and this load's number in the group. */
    protected String primeRit = positionId;
    protected int adLoadSeq = 1;
    /** A self-rendered ad, once loaded. */
    protected NativeAd<?> adWrapper;

    protected CsjBiddingAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainerParams adParams, String adId) {
        super(context, adRequest, positionConfigItem, adListener, adParams, adId);
    }

    /**
     * Null here, so collectAdInfo records no reflection class name unless a subclass overrides
     * this.
     */
    protected Object getReflectionTarget() {
        return null;
    }

    @Override
    protected void collectAdInfo() {
        JSONObject appInfo = null;
        try {
            // A result of another type throws ClassCastException, which the Throwable catch below
            // takes like any parse error.
            JSONObject reportInfo = (JSONObject) getAdExtraInfo();
            if (reportInfo != null && reportInfo.has(StringDecoder.decode(""))) {
                // The app info arrives as a JSON string inside the report info, is parsed into its
                // own object, and two further report fields are copied into it.
                appInfo = new JSONObject(reportInfo.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                appInfo.put(StringDecoder.decode(""), reportInfo.optString(StringDecoder.decode(""), null));
                appInfo.put(StringDecoder.decode(""), reportInfo.optString(StringDecoder.decode(""), null));
            }
        } catch (Throwable e) {
            LogUtils.loge(null, StringDecoder.decode(""));
            if (getReflectionTarget() != null) {
                statisticsAdBean.setAdReflectionAbnormalClassName(getReflectionTarget().getClass().getName());
            }
        } finally {
            // 解析出的应用信息无论是否出错都写入统计
            if (appInfo != null) {
                statisticsAdBean.setAdAppName(appInfo.optString(StringDecoder.decode(""), null));
                statisticsAdBean.setAdAppDeveloperName(appInfo.optString(StringDecoder.decode(""), null));
                statisticsAdBean.setAdAppPackageName(appInfo.optString(StringDecoder.decode(""), null));
                statisticsAdBean.setAdDesc(appInfo.optString(StringDecoder.decode(""), null));
                statisticsAdBean.setAdTitle(appInfo.optString(StringDecoder.decode(""), null));
            }
        }
    }


    @Override
    protected void notifyBiddingEnd() {
        super.notifyBiddingEnd();
        // 仅已加载且未展示的广告被丢弃时通知竞败: 展示过的已发胜出通知, 加载失败的已发竞败通知
        if (winnerLoader != this && getLoadedLoader() == this) {
            sendLossNotice();
        }
    }

    private void logTrackingResponse(String response) {
        LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logTrackingError(VolleyError error) {
        LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }
    @Override
    protected void sendLossNotice() {
        // Nothing is sent outside bidding mode or when no loss URLs were stored from the bid.
        if (lossNoticeUrls != null && isBiddingMode()) {
            String winnerSource;
            // The winning loader's source type picks the network name for the notice; an unlisted
            // type, or no winner at all, sends an empty name.
            if (winnerLoader != null) {
                String sourceType = winnerLoader.getSource().getSourceType();
                if (sourceType.equals(StringDecoder.decode(""))) {
                    winnerSource = StringDecoder.decode("");
                } else if (sourceType.equals(StringDecoder.decode(""))) {
                    winnerSource = StringDecoder.decode("");
                } else if (sourceType.equals(StringDecoder.decode(""))) {
                    winnerSource = StringDecoder.decode("");
                } else if (sourceType.equals(StringDecoder.decode(""))) {
                    winnerSource = StringDecoder.decode("");
                } else if (sourceType.equals(StringDecoder.decode(""))) {
                    winnerSource = StringDecoder.decode("");
                } else if (sourceType.equals(StringDecoder.decode(""))) {
                    winnerSource = StringDecoder.decode("");
                } else {
                    winnerSource = "";
                }
            } else {
                winnerSource = "";
            }
            // lossNoticeUrls holds the JSON array text made from the bid response's loss list;
            // each URL gets its own request.
            List<String> urls = JSON.parseArray(lossNoticeUrls, String.class);
            if (urls != null) {
                for (String url : urls) {
                    String winNotice = url.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                    // Placeholders are filled with the winner's price and network name before the
                    // GET; the response and any error are only logged.
                    winNotice = winNotice.replace(StringDecoder.decode(""), String.valueOf(winnerPrice)).replace(StringDecoder.decode(""), winnerSource);
                    LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode("") + winnerPrice + StringDecoder.decode("") + winnerSource);
                    GETNetRequest request = GETNetRequest.requestBuilder(com.telmeno.core.adcore.core.AdStatsReporter.getApplication()).Url(winNotice)
                            .Success(this::logTrackingResponse)
                            .Fail(this::logTrackingError)
                            .build();
                    request.request();
                }
            }
        }
    }


    private void logPingResponse(String response) {
        LogUtils.logd(logTag, StringDecoder.decode(""));
    }

    private void logPingError(VolleyError error) {
        LogUtils.logd(logTag, StringDecoder.decode(""));
    }
    @Override
    protected void sendWinNotice() {
        if (winNoticeUrls != null && isBiddingMode()) {
            // Win URLs are requested as they came from the bid, with no substitution.
            List<String> urls = JSON.parseArray(winNoticeUrls, String.class);
            if (urls != null) {
                for (String url : urls) {
                    GETNetRequest request = GETNetRequest.requestBuilder(com.telmeno.core.adcore.core.AdStatsReporter.getApplication()).Url(url)
                            .Success(this::logPingResponse)
                            .Fail(this::logPingError)
                            .build();
                    request.request();
                }
            }
        }
    }


    @Override
    protected void onBiddingWin() {
        // Divides by 1000 and then by 100, so a biddingPrice of 150000 gives 1.5; this value, not
        // biddingPrice, is what goes into the adm.
        double price = biddingPrice / 1000D / 100;
        if (!com.telmeno.core.adcore.ad.loader.config.AdLoaderConfig.getInstance().isAdmPriceReplaceDisabled()) {
            // Rewritten before super.onBiddingWin is called, so the markup already holds the price
            // when the superclass takes over.
            bidAdm = bidAdm.replace(StringDecoder.decode(""), String.valueOf(price));
            LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType()
                    + StringDecoder.decode("") + positionId + StringDecoder.decode("") + price + StringDecoder.decode(""));
        }
        else {
            LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType()
                    + StringDecoder.decode("") + positionId + StringDecoder.decode(""));


        }
        super.onBiddingWin();
    }

    @Override
    public boolean isBiddingEnabled() {
        return true;
    }

    private void postFailure(String code, String message) {
        // Failures raised from network callbacks are handled on the UI thread, the same thread the
        // success path runs on.
        ThreadUtils.runInUIThread(() -> handleFailure(code, message));
    }

    private void handleFailure(String code, String message) {
        // Once bidding is interrupted, late failures are dropped, so they neither report nor
        // advance the chain.
        if (biddingInterrupted) {
            return;
        }
        reportLoadError(code + StringDecoder.decode("") + message);
        // Hands over to the next loader, then sends this loader's loss notice, which only goes out
        // in bidding mode with loss URLs.
        loadNext();
        sendLossNotice();
    }

    @Override
    protected void doLoad() {
        if (isBiddingMode()) {
            String token = getBidToken();
            if (TextUtils.isEmpty(token)) {
                // A missing token fails the load with code 504 without contacting the bidding
                // server.
                postFailure(String.valueOf(504), StringDecoder.decode(""));
                return;
            }
            BiddingNetController.getInstance().requestBidding(token, token, positionId, new ICommonRequestListener<CSJS2SBiddingBean.Resp>() {
                @Override
                public void onSuccess(CSJS2SBiddingBean.Resp s) {
                    ThreadUtils.runInUIThread(()->{
                        // 请求竞价模式中断
                        if (biddingInterrupted) {
                            return ;
                        }
                        bidAdm = s.getAdm();
                        if (!TextUtils.isEmpty(bidAdm)) {
                            try {
                                // The price goes through its string form into a Double; a parse
                                // failure, like an empty adm, falls through to the failure path
                                // below with the response's status code.
                                Double price = Double.parseDouble(String.valueOf(s.getPrice()));
                                ProtocolStringList winList = s.getWinNoticeUrlList();
                                ProtocolStringList lossList = s.getLossNoticeUrlList();
                                onBiddingResponse(bidAdm, price, JSON.toJSONString(winList), JSON.toJSONString(lossList));
                                return;
                            } catch (Exception ignored) {

                            }
                        }
                        String code = String.valueOf(s.getStatusCode());
                        String desc = s.getDesc();
                        if (TextUtils.isEmpty(desc)) {
                            // An empty description is replaced by a fixed message so the reported
                            // error carries text.
                            desc = StringDecoder.decode("");
                        }
                        postFailure(code, desc);
                    });

                }

                @Override
                public void onFail(String error) {
                    // Transport failures also report code 504, with the request's error text.
                    postFailure(String.valueOf(504), error);
                }
            });
        } else {
            loadWithoutBidding();
        }
    }

    protected abstract String getBidToken();

    protected AdSlot buildAdSlot() {
        int screenWidth = ScreenUtils.getAppScreenWidth();
        int screenHeight = ScreenUtils.getAppScreenHeight();
        //模板广告期望的大小,单位dp
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setExpressViewAcceptedSize(DimensionUtils.px2dp(screenWidth), DimensionUtils.px2dp(screenHeight))
                .setUserID(getUserId())//用户id
                .setMediaExtra(getMediaExtra())//附加参数
                .setOrientation(1);//期望视频的播放方向：竖屏
        // Applied after the base sizes and before the bid markup; the prime rit fields are set
        // only when the config enables them.
        applyPrimeSettings(builder);

        // 自定义渲染
        if (renderControlEnabled) {
            builder.supportRenderControl();
        }

        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }
        // 开屏广告特质化处理
        if (getAdSourceType() == AdSourceType.SPLASH) {
            if (adParams != null) {
                final ViewGroup adFrame = adParams.getContainer();
                if (adFrame != null) {
                    int adframeWidth = adFrame.getWidth();
                    int adframeHeight = adFrame.getHeight();
                    // A splash slot takes the container's size once it has been laid out; a
                    // container that measures 0 in either direction falls back to the screen size,
                    // and a null adParams or container keeps the screen size set above.
                    if (adframeWidth > 0 && adframeHeight > 0) {
                        builder.setImageAcceptedSize(adframeWidth, adframeHeight);
                        builder.setExpressViewAcceptedSize(DimensionUtils.px2dp(adframeWidth), DimensionUtils.px2dp(adframeHeight));
                    } else {
                        builder.setImageAcceptedSize(screenWidth, screenHeight);
                        builder.setExpressViewAcceptedSize(DimensionUtils.px2dp(screenWidth), DimensionUtils.px2dp(screenHeight));
                    }
                }
            }
        }
        return builder.build();
    }

    protected void applyPrimeSettings(AdSlot.Builder builder) {
        if (com.telmeno.core.adcore.ad.loader.config.AdLoaderConfig.getInstance().isPrimeRitEnabled()) {
            LogUtils.logi(logTag, StringDecoder.decode("") + positionId
                    + StringDecoder.decode("") + primeRit + StringDecoder.decode("") +
                    adLoadSeq);
            // Groups this load under primeRit with sequence number adLoadSeq, which is 1 unless a
            // subclass changes it.
            builder.setPrimeRit(primeRit).setAdloadSeq(adLoadSeq);
        } else {
            LogUtils.logi(logTag, StringDecoder.decode("") + positionId
                    + StringDecoder.decode(""));

        }
    }

    protected TTAdNative createAdNative() {
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    /** The signed-in user's id, or null. */
    protected String getUserId() {
        WxUserLoginResult user = ModuleService.getService(IUserService.class).getWxUserInfo();
        // Null when the user service has no login result, and the slot is then built with a null
        // user id.
        return user != null ? user.getUserId() : null;
    }

    /** The media's data handed back with the ad's reward: the app's product id. */
    protected String getMediaExtra() {
        return AdStatsReporter.getParams().getPrdId();
    }

    /** Shows the self-rendered ad in the caller's container, in its renderer. */
    protected void showNativeAd() {
        AdRenderer renderer = createRenderer(null);
        renderer.bindAd(adWrapper);
        // The renderer's view is added to the caller's container alongside anything it already
        // holds.
        adParams.getContainer().addView(renderer.getContainerView());
    }

    /** The renderer of the self-rendered ad: the one given, else an interstitial's or a banner's; a loader may swap it. */
    protected AdRenderer createRenderer(AdRenderer adRenderer) {
        if (adRenderer != null) {
            return adRenderer;
        }
        ViewGroup container = adParams.getContainer();
        // Interstitials get a NativeInteractionView; every other kind gets NativeAdStyle29Render.
        return getAdSourceType() == AdSourceType.INTERACTION ? new NativeInteractionView(context, container)
                : new NativeAdStyle29Render(context, container);
    }
}
