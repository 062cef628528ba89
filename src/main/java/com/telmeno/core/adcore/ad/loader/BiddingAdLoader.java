/*
 * Adds a bid step in front of the network load. When isBiddingMode holds, a bid comes in through
 * onBiddingResponse, which stores the price and notice addresses, sets the eCPM and goes on
 * through onBiddingWin to loadWithoutBidding. show makes this loader the winner and calls
 * sendWinNotice before showing. loadNext first moves the chain on, then, when loss addresses
 * exist, names the loaded loader and calls sendLossNotice. releaseResources marks the bidding
 * interrupted and calls notifyBiddingEnd.
 */
package com.telmeno.core.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.config.AdLoaderConfig;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.Map;

import unnamed.AdRequest;
import unnamed.StringDecoder;

/**
 * A loader whose network bids. In bidding mode the network's base first asks its bidding server for a bid with
 * the SDK's token, then hands the answer to {@link #onBiddingResponse}: its price and the addresses of its win and
 * loss notices are kept and the ad is loaded with it ({@link #loadWithoutBidding()}, the subclasses' load). The
 * win notice goes out when the ad is shown; the loss notice when the loader fails after its bid, naming the loader
 * that has loaded instead; the bidding ends ({@link #notifyBiddingEnd()}) when the ad is dropped unshown.
 */
public abstract class BiddingAdLoader extends AdLoader {
    protected final String logTag = getClass().getSimpleName();
    /** The bid's price, in fen per thousand shows as the bidding servers give it. */
    protected double biddingPrice;
    /** The bid's win and loss notice addresses (CSJ: JSON arrays of them). */
    protected String winNoticeUrls;
    protected String lossNoticeUrls;
    /** The winner: the loader that loaded when this one's bid was lost, or this one once shown; and its eCPM. */
    protected AdLoader winnerLoader;
    protected double winnerPrice;
    /** Set once the loader is dropped: a bid answered later is not used. */
    protected boolean biddingInterrupted;

    protected BiddingAdLoader(Context context, AdRequest adSource, PositionConfigBean.PositionConfigItem positionItem,
                              AdListener listener, AdContainerParams adParams, String positionId) {
        super(context, adSource, positionItem, listener, adParams, positionId);
    }

    /** Whether this load bids first: a bidding loader, when the ad config's bid mode is server-to-server (1). */
    protected boolean isBiddingMode() {
        // Both must hold: with AdLoader's default isBiddingEnabled of false, bidMode 1 still gives
        // false. The mode is read on each call.
        return isBiddingEnabled() && AdLoaderConfig.getInstance().getBidMode() == 1;
    }

    /** Loads the network's ad, with the bid's answer when there is one. */
    protected abstract void loadWithoutBidding();

    /** The bidding server's answer: the bid, its price (fen per thousand shows) and its notice addresses. */
    protected void onBiddingResponse(String response, Double price, String winUrls, String lossUrls) {
        // The price is unboxed here, so a null price throws NullPointerException. The eCPM is the
        // price divided by 100, so 1500 becomes 15.0, set before the load starts.
        biddingPrice = price;
        winNoticeUrls = winUrls;
        lossNoticeUrls = lossUrls;
        setEcpm(price / 100);
        onBiddingWin();
    }

    /** The bid is taken: the ad is loaded with it. */
    protected void onBiddingWin() {
        loadWithoutBidding();
    }

    protected void sendWinNotice() {
    }

    protected void sendLossNotice() {
    }

    /** The bidding is over without a show. */
    protected void notifyBiddingEnd() {
    }

    /** The loaded ad's raw info, as the network's SDK keeps it, for {@link #collectAdInfo()}; null when unknown. */
    protected Object getAdExtraInfo() throws Throwable {
        return null;
    }

    /** Puts what the loaded ad tells of itself into its statistics, before its show. */
    protected void collectAdInfo() {
    }

    /** Keeps the request ids the ad's extra info carries in its statistics. */
    protected void setRequestIds(Map<String, Object> extraInfo) {
        // A null map leaves the statistics unchanged. Each value is kept only when it is a String,
        // so an absent key or another type leaves that id as it was.
        if (extraInfo != null) {
            Object placementRequestId = extraInfo.get(StringDecoder.decode(""));
            Object csjRequestId = extraInfo.get(StringDecoder.decode(""));
            LogUtils.logd(logTag+StringDecoder.decode(""), StringDecoder.decode("")+placementRequestId);
            LogUtils.logd(logTag+StringDecoder.decode(""), StringDecoder.decode("")+csjRequestId);

            if (placementRequestId instanceof String) {
                statisticsAdBean.setPlacementRequestId((String) placementRequestId);
            }
            if (csjRequestId instanceof String) {
                statisticsAdBean.setCsjRequestId((String) csjRequestId);
            }
        }
    }

    @Override
    public void show(Activity activity) {
        collectAdInfo();
        // collectAdInfo runs first, so the statistics carry the ad's details. This loader and its
        // eCPM become the winner before sendWinNotice, which runs before super.show reaches
        // showContent.
        winnerLoader = this;
        winnerPrice = getEcpm();
        sendWinNotice();
        super.show(activity);
    }

    @Override
    protected void loadNext() {
        // The chain moves on first. If the next loader's load has not finished by then,
        // getLoadedLoader finds none, so winnerLoader is null and winnerPrice 0. Only a loader
        // holding a bid's loss addresses calls sendLossNotice.
        super.loadNext();
        if (lossNoticeUrls != null) {
            winnerLoader = getLoadedLoader();
            winnerPrice = winnerLoader != null ? winnerLoader.getEcpm() : 0;
            sendLossNotice();
        }
    }

    @Override
    public void releaseResources() {
        // Set before notifyBiddingEnd runs, so the hook already sees it.
        biddingInterrupted = true;
        notifyBiddingEnd();
    }
}
