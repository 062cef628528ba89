/*
 * Loads KsAdSDK ads either through server-to-server bidding or through a plain load. In bidding
 * mode, doLoad gets a bid token from the SDK and sends it through KuaishouBiddingController. It
 * then writes the first bid's price into that bid's win notice URL and into a rebuilt response,
 * and keeps the response as JSON in bidResponse, which buildSceneBuilder attaches to later scenes.
 * Every bidding failure goes through dispatchFailure, which switches to the UI thread before
 * reporting and calling loadNext. Win and loss notices are fire-and-forget GET requests whose URLs
 * have placeholders filled with price, source type, platform id or loss reason.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.BiddingAdLoader;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.net.GETNetRequest;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.kuaishoucore.bidding.pb.KuaiShouS2SBiddingBean;

import java.util.HashMap;
import java.util.List;

public abstract class KuaishouBiddingAdLoader extends BiddingAdLoader {
    /**
     * Set only after a successful bid in doLoad; while it is null or empty, buildSceneBuilder
     * builds the scene without a bid response.
     */
    protected String bidResponse;
    public KuaishouBiddingAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainerParams loadAdContext, String adStrategyId) {
        super(context, adRequest, positionConfigItem, adListener, loadAdContext, adStrategyId);
    }

    /**
     * Runs the action only when KsAdSDK has a load manager; otherwise it reports a load error and
     * moves on with loadNext, so callers need no null check of their own.
     */
    protected void runIfSdkReady(Runnable runnable){
        if(KsAdSDK.getLoadManager() == null){
            reportLoadError(StringDecoder.decode(""));
            loadNext();
        }else {
            runnable.run();
        }

    }

    /**
     * These four callbacks for the notice requests only log fixed text; the response or error
     * passed in is not used.
     */
    private void logReportResponse(String response){
        LogUtils.logd(logTag + StringDecoder.decode(""),StringDecoder.decode(""));
    }

    private void logLossReportResponse(String response){
        LogUtils.logd(logTag + StringDecoder.decode(""),StringDecoder.decode(""));
    }

    private void logReportError(VolleyError volleyError){
        LogUtils.logd(logTag + StringDecoder.decode(""),StringDecoder.decode(""));
    }

    private void logLossReportError(VolleyError volleyError){
        LogUtils.logd(logTag + StringDecoder.decode(""),StringDecoder.decode(""));
    }

    /** Why the bid was lost, as the loss notice tells it (0: not given). */
    protected int lossReason;

    /** The reward's extra data for Kuaishou's server: the signed-in user's id, and the ad's placement. */
    protected String getRewardExtraId() {
        WxUserLoginResult user = ModuleService.getService(IUserService.class).getWxUserInfo();
        // Null when no user is signed in, and that null then goes into the reward extra map built
        // in buildSceneBuilder.
        return user != null ? user.getUserId() : null;
    }

    protected String getRewardExtraParams() {
        // The position id doubles as the reward's extra parameters.
        return positionId;
    }



    protected KsScene.Builder buildSceneBuilder() {
        // positionId must parse as a long; a non-numeric id throws NumberFormatException here, and
        // that includes the call made while requesting a bid token.
        KsScene.Builder  builder = new KsScene.Builder(Long.parseLong(positionId));
        final HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), getRewardExtraId());
        map.put(StringDecoder.decode(""), getRewardExtraParams());
        builder.rewardCallbackExtraData(map);
        // The same builder is used to request the bid token before any bid exists, so the bid
        // response is attached only when one has been stored.
        if (!TextUtils.isEmpty(bidResponse)) {
            builder.setBidResponse(bidResponse);
        }
        return builder;
    }
    @Override
    protected void collectAdInfo() {
        AdInfo adInfo;
        // A null result, a result of another type, or any error thrown while reading it ends
        // collection without touching the statistics bean.
        try {
            adInfo = (AdInfo) getAdExtraInfo();
            if (adInfo == null) {
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(null, StringDecoder.decode(""));
            return;
        }
        // With an app name, the app's name, developer and package are recorded; otherwise the
        // product name stands in as the app name. The description is recorded either way once base
        // info exists.
        if(adInfo.adBaseInfo != null){
            if(!TextUtils.isEmpty(adInfo.adBaseInfo.appName)){
                statisticsAdBean.setAdAppName(adInfo.adBaseInfo.appName);
                statisticsAdBean.setAdAppDeveloperName(adInfo.adBaseInfo.corporationName);
                statisticsAdBean.setAdAppPackageName(adInfo.adBaseInfo.appPackageName);
            }else {
                statisticsAdBean.setAdAppName(adInfo.adBaseInfo.productName);
            }
            statisticsAdBean.setAdDesc(adInfo.adBaseInfo.adDescription);
        }
    }
    @Override
    protected void sendWinNotice() {
        if (winNoticeUrls != null) {
            boolean isSSPBidding = false;
            // The winner's source type chooses the bidding source type: one specific value gives
            // 1, and any other gives 2 and marks an SSP bid that needs a platform id.
            String biddingType = winnerLoader.getSource().getSourceType();
            int biddingSourceType;
            if (biddingType.equals(StringDecoder.decode(""))) {
                biddingSourceType = 1;
            } else {
                biddingSourceType = 2;
                isSSPBidding = true;
            }
            String biddingPlatformId = StringDecoder.decode("");
            if (isSSPBidding) {
                // map the SSP source type to its platform id
                int platformIndex = -1;
                // The hash is a quick first filter and equals confirms the match, since different
                // strings can share a hash; a type that matches none leaves platformIndex at -1
                // and takes the default id.
                int hashCode = biddingType.hashCode();
                if (hashCode == 67034) {
                    if (biddingType.equals(StringDecoder.decode(""))) {
                        platformIndex = 0;
                    }
                } else if (hashCode == 70423) {
                    if (biddingType.equals(StringDecoder.decode(""))) {
                        platformIndex = 1;
                    }
                } else if (hashCode == 93498907 && biddingType.equals(StringDecoder.decode(""))) {
                    platformIndex = 2;
                }
                switch (platformIndex) {
                    case 0:
                        biddingPlatformId = StringDecoder.decode("");
                        break;
                    case 1:
                        biddingPlatformId = StringDecoder.decode("");
                        break;
                    case 2:
                        biddingPlatformId = StringDecoder.decode("");
                        break;
                    default:
                        biddingPlatformId = StringDecoder.decode("");
                        break;
                }
            }
            String urlPre = winNoticeUrls;
            //按照渠道类型，添加对应参数
            String url = urlPre.replace(StringDecoder.decode(""), String.valueOf(winnerPrice)).replace(StringDecoder.decode(""), String.valueOf(biddingSourceType)).replace(StringDecoder.decode(""), biddingPlatformId);
            LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode("") + winNoticeUrls);
            LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode("") + url);
            ((GETNetRequest) GETNetRequest.requestBuilder(AdStatsReporter.getContext()).Url(url)
                    .Success(response -> logReportResponse(response)).Fail(error -> logReportError(error)).build()).request();
        }
    }

    @Override
    protected void sendLossNotice() {
        if (lossNoticeUrls != null) {
            LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode("") + getEcpm());
            // The URL is filled with this loader's own ecpm and with lossReason, which stays 0
            // unless something assigns it.
            String url = lossNoticeUrls.replace(StringDecoder.decode(""), String.valueOf(getEcpm())).replace(StringDecoder.decode(""), String.valueOf(lossReason));
            LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode("") + url);
            ((GETNetRequest) GETNetRequest.requestBuilder(AdStatsReporter.getContext()).Url(url)
                    .Success(response -> logLossReportResponse(response)).Fail(error -> logLossReportError(error)).build()).request();
        }
    }

    @Override
    protected void doLoad() {
        // 直接竞价
        if (isBiddingMode()) {
            String token = requestBidToken();
            // An empty or null token, which includes the case where the SDK has no load manager,
            // fails with code 504 without any network call.
            if (TextUtils.isEmpty(token)) {
                // 竞败
                dispatchFailure(String.valueOf(504), StringDecoder.decode(""));
                return;
            }
            // The callback may arrive off the UI thread, so each failure path goes through
            // dispatchFailure.
            KuaishouBiddingController.getInstance().requestBidding(token, positionId, new ICommonRequestListener<KuaiShouS2SBiddingBean.Resp>() {
                @Override
                public void onSuccess(KuaiShouS2SBiddingBean.Resp resp) {
                    KuaiShouS2SBiddingBean.KsOriginResponse ksOriginResponse = resp.getKsOriginResponse();
                    List<KuaiShouS2SBiddingBean.AdBids> adBidsList = ksOriginResponse.getAdBidsList();
                    // Only the first bid is used, and only when its bid ecpm is above zero.
                    if (!adBidsList.isEmpty()) {
                        KuaiShouS2SBiddingBean.AdBids adBids = adBidsList.get(0);
                        if (adBids.getBidEcpm() > 0) {
                            String finalWinNotice = adBids.getWinNoticeUrl();
                            long bidEcpm = adBids.getEcpm();
                            if (!TextUtils.isEmpty(finalWinNotice)) {
                                // The bid's ecpm fills the placeholder in the win notice URL; for
                                // example, an ecpm of 200 puts "200" into the URL.
                                finalWinNotice = finalWinNotice.replace(StringDecoder.decode(""), String.valueOf(bidEcpm));
                            }
                            try {
                                // Protobuf messages are immutable, so the first bid is rebuilt
                                // with the bid ecpm and the filled-in notice URL, the whole
                                // response is rebuilt around it, and it is printed as JSON.
                                KuaiShouS2SBiddingBean.KsOriginResponse newResp = ksOriginResponse.toBuilder().setAdBids(0, ksOriginResponse.getAdBids(0).toBuilder().setBidEcpm(bidEcpm).setWinNoticeUrl(finalWinNotice).build()).build();
                                bidResponse = JsonFormat.printToString(newResp);
                                Double price = (double) adBids.getEcpm();
                                onBiddingResponse(bidResponse, price, finalWinNotice, adBids.getLossNoticeUrl());
                                // Returning skips the failure path below; if rebuilding or
                                // printing throws, the error is logged and the bid is treated as
                                // failed.
                                return;
                            } catch (Exception e) {
                                LogUtils.loge(logTag, e);
                            }
                        }
                    }
                    // The failure code defaults to 504 and is replaced by the server's result
                    // whenever that result is not 1; for example, result 1 with no usable bid
                    // gives "504", and result 7 gives "7".
                    String errorCode = String.valueOf(504);
                    if (ksOriginResponse.getResult() != 1L) {
                        errorCode = String.valueOf(ksOriginResponse.getResult());
                    }
                    String msg = StringDecoder.decode("");
                    // The server's error message is appended after the fixed text only when it is
                    // non-empty.
                    if (!TextUtils.isEmpty(ksOriginResponse.getErrorMsg())) {
                        msg += StringDecoder.decode("") + ksOriginResponse.getErrorMsg();
                    }
                    dispatchFailure(errorCode, msg);
                }

                @Override
                public void onFail(String msg) {
                    dispatchFailure(String.valueOf(504), msg);
                }
            });
        } else {
            loadWithoutBidding();
        }
    }


    private String requestBidToken(){
        // Returns null when the SDK has no load manager, which doLoad treats like an empty token.
        if(KsAdSDK.getLoadManager() == null){
            return null;
        }
        return KsAdSDK.getLoadManager().getBidRequestToken(buildSceneBuilder().build());
    }

    private void dispatchFailure(String code, String msg) {
        // Posting to the UI thread makes reporting and loadNext run there, whichever thread the
        // failure came from.
        ThreadUtils.runInUIThread(() -> notifyFailure(code, msg));
    }

    private void notifyFailure(String code, String msg) {
        // Once bidding is interrupted, later failures are dropped: nothing is reported and the
        // chain does not advance.
        if (biddingInterrupted) {
            return;
        }
        reportLoadError(code + StringDecoder.decode("") + msg);
        loadNext();
        sendWinNotice();
    }
}
