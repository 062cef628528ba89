/*
 * Shared load, bidding and reporting logic for the GDT ad loaders; subclasses supply loadAd,
 * getLoadedObject and the SDK's own win and loss calls. doLoad picks the path: for adType 5 with
 * bidMode 1 it gets a buyer id from the GDT SDK and asks GdtBiddingController for a server-side
 * bid, handing a won bid to onBidWon, and otherwise it clears bidToken and price and calls loadAd
 * directly. Once a subclass has loaded, applyBidResult sets the price and fillAdInfo copies ad
 * metadata into statisticsAdBean. Outside bid mode, onLoaderSuccess and onLoaderFailed report loss
 * or win through the SDK. In bid mode, requestWinNotice and sendTrackingRequest fill macros into
 * winNoticeUrl and trackingUrl and fire GET requests.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.ad.loader.AdSourceTypes;
import com.telmeno.core.adcore.ad.loader.BaseAdLoader;
import com.telmeno.core.adcore.ad.loader.config.AdLoaderConfig;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.core.IAdListenerExt;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.net.GETNetRequest;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.utils.device.Md5Utils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.gdtcore.GDTSource;
import com.telmeno.core.gdtcore.bidding.pb.GDTS2SBiddingBean;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class GdtAdLoaderBase extends BaseAdLoader {

    /**
     * Taken from the context, or from the top activity when the context is not an Activity;
     * isReady depends on it being non-null.
     */
    protected Activity activity;
    /**
     * Read once at construction from AdLoaderConfig; the value 1 selects the RTB branches in
     * doLoad, applyBidResult, requestWinNotice and sendTrackingRequest.
     */
    protected final int bidMode;

    /**
     * Macros that requestWinNotice and sendTrackingRequest replace inside the notice and tracking
     * URLs with price, token and status.
     */
    private static final String
            priceMacro = StringDecoder.decode(""),
            tokenMacro = StringDecoder.decode(""),
            statusMacro = StringDecoder.decode("");

    public GdtAdLoaderBase(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener listener, AdContainerParams adCallback, String src) {
        super(context, adRequest, positionConfig, listener, adCallback, src);
        bidMode = AdLoaderConfig.getInstance().getBidMode();
        activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
    }

    /**
     * These four handlers only log the result of the notice and tracking GET requests; nothing is
     * retried and no state changes.
     */
    private void handleWinNoticeError(VolleyError error) {
        LogUtils.logd(logTag, StringDecoder.decode(""));
    }

    private void handleLossNoticeSuccess(String response) {
        LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void handleWinNoticeSuccess(String response) {
        LogUtils.logd(logTag, StringDecoder.decode(""));
    }

    private void handleLossNoticeError(VolleyError error) {
        LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }


    /**
     * For adType 5 in RTB mode, the price comes from the field set by the bid step, and the price
     * argument is ignored. In other modes for adType 5, the SDK's eCPM in hundredths is scaled:
     * 1250 becomes 12.5, while -1 leaves the price unset. Every other ad type parses the bid-level
     * string as a double, and a string that does not parse leaves the price as it was.
     */
    protected void applyBidResult(int price, String bid) {
        if (this.adType == 5) {
            if(bidMode==1) {
                //RTB Mode
                if(GdtAdLoaderBase.this.price != null){
                    setPrice(GdtAdLoaderBase.this.price);
                }
            }else{
                if( price!=-1) {
                    setPrice(1.0*price/100);
                }
            }
        } else {
            try {
                setPrice(Double.valueOf(bid));
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onLoaderSuccess(AdLoader loader) {
        super.onLoaderSuccess(loader);
        if (isLoaded()) {
            if (!isBidMode()) {
                String src = StringDecoder.decode(loader.getSource().getSourceType().equals(StringDecoder.decode("")) ? "" : "");
                sendLossNotification(src, winnerPrice);
            }
        }
    }

    @Override
    protected void onLoaderFailed(AdLoader loader) {
        super.onLoaderFailed(loader);
        if (isLoaded()) {
            if (!isBidMode()) {
                sendWinNotification();
            }
        }
    }

    /**
     * Subclasses forward to their SDK object's loss call with the given source and price, doing
     * nothing if no ad was loaded.
     */
    protected abstract void sendLossNotification(String winnerSource, int winnerPrice);

    protected abstract void sendWinNotification();

    @Override
    protected void fillAdInfo() {
        JSONObject adData = null;
        // whatever was collected is applied, also if logging the failure throws
        try {
            try {
                JSONObject rewardAd = (JSONObject) getLoadedObject();
                if (rewardAd == null) return;
                adData = new JSONObject();
                adData.put(StringDecoder.decode(""), rewardAd.optString(StringDecoder.decode(""), null));
                adData.put(StringDecoder.decode(""), rewardAd.optString(StringDecoder.decode(""), null));
                adData.put(StringDecoder.decode(""), rewardAd.optString(StringDecoder.decode(""), null));
                // The nested object is parsed from a string field, falling back to a decoded
                // default. A malformed string throws here, leaving adData with only the three
                // fields already put.
                JSONObject meida_ext = new JSONObject(rewardAd.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                adData.put(StringDecoder.decode(""), meida_ext.optString(StringDecoder.decode(""), null));
                adData.put(StringDecoder.decode(""), meida_ext.optString(StringDecoder.decode(""), null));
            } catch (Throwable t) {
                // Any failure, including a reflection error inside getLoadedObject, is logged and
                // swallowed, so the code below still applies whatever adData holds.
                t.printStackTrace();
                LogUtils.loge(null, StringDecoder.decode(""));
            }
        } catch (Throwable t0) {
            // Reached only if the inner catch itself throws; the fields collected so far are still
            // applied before the throwable is passed on.
            if (adData != null) {
                statisticsAdBean.setAdAppName(adData.optString(StringDecoder.decode(""), null));
                statisticsAdBean.setAdAppDeveloperName(adData.optString(StringDecoder.decode(""), null));
                statisticsAdBean.setAdAppPackageName(adData.optString(StringDecoder.decode(""), null));
                statisticsAdBean.setAdDesc(adData.optString(StringDecoder.decode(""), null));
                statisticsAdBean.setAdTitle(adData.optString(StringDecoder.decode(""), null));
            }
            throw t0;
        }
        // adData is null when the loaded object was null or when getLoadedObject threw before
        // adData was created.
        if (adData == null) {
            return;
        }
        statisticsAdBean.setAdAppName(adData.optString(StringDecoder.decode(""), null));
        statisticsAdBean.setAdAppDeveloperName(adData.optString(StringDecoder.decode(""), null));
        statisticsAdBean.setAdAppPackageName(adData.optString(StringDecoder.decode(""), null));
        statisticsAdBean.setAdDesc(adData.optString(StringDecoder.decode(""), null));
        statisticsAdBean.setAdTitle(adData.optString(StringDecoder.decode(""), null));



    }


    public String getGdtAppId() {
        // Assumes the configured source is a GDTSource; any other source type throws
        // ClassCastException.
        return ((GDTSource) getSource()).getAppId();
    }

    @Override
    protected boolean isBidMode() {
        return (bidMode == 1);
    }

    @Override
    public boolean isReady() {
        return activity != null;
    }


    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceTypes.resolve(this);
    }

    @Override
    protected AdPresenter wrapPresenter(AdPresenter presenter) {
        return new GdtAdPresenter(presenter);
    }

    @Override
    protected AdRenderer wrapRenderer(AdRenderer renderer) {
        return new GdtAdRenderer(renderer);
    }

    @Override
    protected void onAdDisplayed() {
        // On display, the MD5 of the current loader's source type goes in as the token, with
        // reason 1 and winnerPrice, to the tracking URL.
        String src = Md5Utils.MD5Encode(currentLoader.getSource().getSourceType());
        sendTrackingRequest(src, winnerPrice, 1);
    }

    @Override
    protected void requestWinNotice() {
        if (winNoticeUrl != null && adType == 5) {
            if (bidMode == 1 ) {
                //RTB Mode
                winNoticeUrl = winNoticeUrl.replace(priceMacro, winPrice == 0 ? "" : String.valueOf(winPrice));
                GETNetRequest.requestBuilder(AdStatsReporter.getContext())
                        .Url(winNoticeUrl)
                        .Success(this::handleWinNoticeSuccess)
                        .Fail(this::handleWinNoticeError)
                        .build()
                        .request();
            }
        }
    }

    @Override
    protected void doLoad() {
        if (adType == 5) {
            if (bidMode == 1) {
                //RTB mode
                final String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<>());
                if (TextUtils.isEmpty(buyerId)) {
                    reportLoadError(StringDecoder.decode(""));
                    loadNext();
                    return;
                }
                GdtBiddingController.getInstance()
                        .requestBidding(
                                getGdtAppId(), positionId,
                                buyerId,
                                new ICommonRequestListener<GDTS2SBiddingBean.Resp>() {

                                    private void handleBidSuccess(GDTS2SBiddingBean.Resp response) {
                                        // The loader may be cancelled while the bid request is in
                                        // flight; a late response is then dropped.
                                        if (cancelled) {
                                            return;
                                        }
                                        String token = response.getToken();
                                        List<GDTS2SBiddingBean.SeatBid> seatBids = response.getSeatbidList();
                                        // Only the first bid of the first seat is used; an empty
                                        // seat or bid list falls through to the no-bid failure
                                        // below.
                                        if (!seatBids.isEmpty()) {
                                            List<GDTS2SBiddingBean.Bid> bids = seatBids.get(0).getBidList();
                                            if (!bids.isEmpty()) {
                                                GDTS2SBiddingBean.Bid bid = bids.get(0);
                                                if (String.valueOf(bid.getPrice()) != null) {
                                                    try {
                                                        // The bid price is in hundredths, e.g. 850 becomes
                                                        // 8.5. A successful onBidWon call returns, skipping
                                                        // the failure report.
                                                        double price = 1.0 * bid.getPrice() / 100;
                                                        onBidWon(token, price, bid.getNurl(), bid.getLurl());
                                                        return;
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }
                                        }
                                        // The default code is 504. A non-empty no-bid reason from
                                        // the response replaces it, and for each recognised reason
                                        // a matching decoded text is appended to the message.
                                        String code = "" + 504;
                                        String msg = StringDecoder.decode("");
                                        if (!TextUtils.isEmpty(response.getNbr())) {
                                            code = response.getNbr();
                                            if (StringDecoder.decode("").equals(code)) {
                                                msg += StringDecoder.decode("");
                                            }else if (StringDecoder.decode("").equals(code)) {
                                                msg += StringDecoder.decode("");
                                            } else if (StringDecoder.decode("").equals(code)) {
                                                msg += StringDecoder.decode("");
                                            } else if (StringDecoder.decode("").equals(code)) {
                                                msg += StringDecoder.decode("");
                                            } else if (StringDecoder.decode("").equals(code)) {
                                                msg += StringDecoder.decode("");
                                            } else if (StringDecoder.decode("").equals(code)) {
                                                msg += StringDecoder.decode("");
                                            } else if (StringDecoder.decode("").equals(code)) {
                                                msg += StringDecoder.decode("");
                                            } else if (StringDecoder.decode("").equals(code)) {
                                                msg += StringDecoder.decode("");
                                            } else if (StringDecoder.decode("").equals(code)) {
                                                msg += StringDecoder.decode("");
                                            } else if (StringDecoder.decode("").equals(code)) {
                                                msg += StringDecoder.decode("");
                                            }
                                        }
                                        handleBidFailure(code, msg);
                                    }

                                    private void handleBidFailure(String code, String msg) {
                                        // Failures go through the UI thread, like successes, so
                                        // the cancellation check, the error report and loadNext
                                        // run there.
                                        ThreadUtils.runInUIThread(() -> handleBidFailureOnUi(code, msg));
                                    }

                                    private void handleBidFailureOnUi(String code, String msg) {
                                        if (cancelled) {
                                            return;
                                        }
                                        reportLoadError(code + StringDecoder.decode("") + msg);
                                        loadNext();
                                        // The tracking URL gets status 4, with no token and no
                                        // price, after a failed bid.
                                        sendTrackingRequest("", 0, 4);
                                    }

                                    @Override
                                    public void onSuccess(GDTS2SBiddingBean.Resp response) {
                                        ThreadUtils.runInUIThread(() -> handleBidSuccess(response));
                                    }

                                    @Override
                                    public void onFail(String errorMessage) {
                                        handleBidFailure("" + 504, errorMessage);
                                    }
                                });
            } else {
                // Clears any earlier bid state so that loadAd builds a request without a bid
                // token.
                bidToken = null;
                price = null;
                loadAd();
            }
        } else {
            bidToken = null;
            price = null;
            loadAd();
        }
    }

    /**
     * A volumeMode of 0 leaves muting to the SDK's default constructor, 1 passes muted false, and
     * any other value passes true. A non-empty adm selects the constructor that takes it; when
     * volumeMode is 0, that constructor gets muted true. Server-side verification with the user id
     * and custom data is attached in every case.
     */
    protected RewardVideoAD createRewardVideoAd(Context context, String posId, RewardVideoADListener listener, String adm) {
        Boolean muted = null;
        if (volumeMode != 0) {
            muted = (volumeMode != 1);
        }
        RewardVideoAD rewardVideoAD;
        if (TextUtils.isEmpty(adm)) {
            if (muted == null) {
                rewardVideoAD = new RewardVideoAD(context, posId, listener);
            } else {
                rewardVideoAD = new RewardVideoAD(context, posId, listener, muted);
            }
        } else {
            if (muted == null) {
                rewardVideoAD = new RewardVideoAD(context, posId, listener, true, adm);
            } else {
                rewardVideoAD = new RewardVideoAD(context, posId, listener, muted, adm);
            }
        }
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder().setUserId(getUserId()).setCustomData(getCustomData()).build();
        rewardVideoAD.setServerSideVerificationOptions(options);
        return rewardVideoAD;
    }

    protected void notifyAdShowFailed(int code, String codeMsg) {
        // An extended listener receives the code and message as an ErrorInfo; a plain listener is
        // only told that showing failed.
        if (adListener != null) {
            if (adListener instanceof IAdListenerExt) {
                ((IAdListenerExt) adListener).onAdShowFailed(new ErrorInfo(code, codeMsg));
            } else {
                adListener.onAdShowFailed();
            }
        }
    }

    protected void sendTrackingRequest(String winnerSource, int price, int reason) {
        // Only for adType 5 in RTB mode: price, token and status macros are filled. The callers
        // use status 1 on display, 3 on no ad and 4 on bid failure, and a price of 0 leaves the
        // price macro empty. Because trackingUrl is overwritten, only the first call finds the
        // macros, and later calls resend that URL.
        if (trackingUrl != null && adType == 5) {
            if (bidMode == 1 ) {
                String token = winnerSource;
                trackingUrl = trackingUrl.replace(priceMacro, price == 0 ? "" : String.valueOf(price));
                trackingUrl = trackingUrl.replace(tokenMacro, token);
                trackingUrl = trackingUrl.replace(statusMacro, String.valueOf(reason));
                LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode("") + trackingUrl);
                GETNetRequest.requestBuilder(AdStatsReporter.getContext())
                        .Url(trackingUrl)
                        .Success(this::handleLossNoticeSuccess)
                        .Fail(this::handleLossNoticeError)
                        .build()
                        .request();
            }
        }
    }

    protected void applyPlacementRequestId(Map<String, Object> tMap) {
        // A missing extra-info map is ignored, and only a String value under the decoded key is
        // stored as the placement request id.
        if (tMap == null) {
            return;
        }
        Object id = tMap.get(StringDecoder.decode(""));
        if (id instanceof String) {
            statisticsAdBean.setPlacementRequestId((String) id);
        }
    }
}
