/*
 * Adds to AdLoader what a priced or bid-for network ad needs: the bid's token, price and notice
 * addresses, the ad's price in cents, and the winner's price when another loader's ad is shown
 * instead. A won server bid arrives through onBidWon, which stores it and calls the subclass's
 * loadAd. show fills the statistics, calls requestWinNotice and presents through wrapPresenter,
 * ending in showContent. AdLoader.notifyWinnerShown reaches onOtherLoaderShown, which stores the
 * winner and runs the subclass hooks. Most other methods are defaults for subclasses to override.
 */
package com.telmeno.core.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.telmeno.core.StatisticsReporter;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;

import unnamed.AdPresenter;
import unnamed.AdRenderer;
import unnamed.AdRequest;
import unnamed.NativeAdStyle29Render;
import unnamed.NativeAd;

/**
 * A loader whose network may bid for its ad: the bid's price and notice addresses are kept, the network is told
 * when its ad is shown, and told the winner when another loader's ad is shown instead. Its subclass asks the
 * network's SDK for the ad in {@link #loadAd()} and shows it in {@link #showContent(Activity)}.
 */
public abstract class BaseAdLoader extends AdLoader {
    protected final String logTag = getClass().getSimpleName();
    /** The ad's type number in the position's config; 5: an ad whose price is bid for. */
    protected final int adType;
    /** Video sound: 0 the network's default, 1 muted, 2 with sound. */
    protected final int volumeMode;
    protected final String sourceName;
    /** The price (yuan) of the server-side bid that won this ad; null without one. */
    protected Double price;
    /** This ad's price in cents, which its win notices carry. */
    protected int winPrice;
    /** The winner's price in cents, once another loader's ad ({@link #currentLoader}) is shown instead. */
    protected int winnerPrice;
    protected AdLoader currentLoader;
    /** The server-side bid's win notice and loss (tracking) notice addresses. */
    protected String winNoticeUrl;
    protected String trackingUrl;
    /** The server-side bid's token, with which the network loads the ad the bid won. */
    protected String bidToken;
    protected boolean adLoaded;
    protected boolean loading;
    protected boolean cancelled;
    protected NativeAd<?> adWrapper;

    protected BaseAdLoader(Context context, AdRequest adSource, PositionConfigBean.PositionConfigItem positionItem,
                           AdListener listener, AdContainerParams adParams, String positionId) {
        super(context, adSource, positionItem, listener, adParams, positionId);
        // Copied at construction; adType equals getAdType, which reads the same config number from
        // the statistics bean.
        adType = positionItem.getAdTypeNumber();
        volumeMode = positionItem.getVolumeMode();
        sourceName = adSource.getSourceType();
    }

    /** Asks the network's SDK for the ad, with {@link #bidToken} when a server-side bid won it. */
    protected abstract void loadAd();

    @Override
    public void load() {
        // Set before the rule check, so it is true even when the rules refuse the load and the
        // chain moves on.
        loading = true;
        super.load();
    }

    @Override
    public void show(Activity activity) {
        // Details go into the statistics and the win notice goes out before the ad is presented.
        // super::show is AdLoader.show, which calls showContent without re-entering this override,
        // so a wrapPresenter override can run steps around the actual show.
        fillAdInfo();
        requestWinNotice();
        wrapPresenter(super::show).present(activity);
    }

    @Override
    public void releaseResources() {
        cancelled = true;
        super.releaseResources();
    }

    protected void setPrice(double price) {
        // The price goes to the statistics unchanged and to winPrice times 100, rounded half up:
        // 0.125 becomes 12.5, then 13.
        setEcpm(price);
        winPrice = (int) Math.round(price * 100);
    }

    public boolean isLoaded() {
        return adLoaded;
    }

    /** The server-side bid won: its price and notices are kept, and the ad it won is loaded with its token. */
    protected void onBidWon(String token, double price, String nurl, String lurl) {
        // The token is stored before loadAd runs, as loadAd passes it to the network. onBidWon
        // does not call setPrice, so winPrice and the eCPM change only if the subclass sets them.
        bidToken = token;
        this.price = price;
        winNoticeUrl = nurl;
        trackingUrl = lurl;
        loadAd();
    }

    @Override
    protected void onOtherLoaderShown(AdLoader winner) {
        // The winner and its price in cents are stored before the hooks run, so both hooks can
        // read them; an eCPM of 3.456 gives 345.6, then 346.
        currentLoader = winner;
        winnerPrice = (int) Math.round(winner.getEcpm() * 100);
        onLoaderSuccess(winner);
        onAdDisplayed();
    }

    /** Another loader of the position has loaded its ad, and won. */
    protected void onLoaderSuccess(AdLoader loader) {
    }

    /** Another loader of the position has failed. */
    protected void onLoaderFailed(AdLoader loader) {
    }

    /** Another loader's ad, {@link #currentLoader}'s, is shown instead of this loader's. */
    protected void onAdDisplayed() {
    }

    /** This loader's ad is shown: the network hears that its bid won. */
    protected void requestWinNotice() {
    }

    /** Copies the ad's details (app, title ...) into the statistics, from {@link #getLoadedObject()}. */
    protected void fillAdInfo() {
    }

    /** The network's raw data of the loaded ad (a JSONObject), read from the SDK's insides; null when unknown. */
    protected Object getLoadedObject() throws Throwable {
        return null;
    }

    /** Whether the network's price is bid for by the server (else by the SDK, on the client). */
    protected boolean isBidMode() {
        return false;
    }

    public boolean isReady() {
        return true;
    }

    /**
     * Identity by default. show passes AdLoader.show here, so an override may run code before or
     * after it.
     */
    protected AdPresenter wrapPresenter(AdPresenter presenter) {
        return presenter;
    }

    protected AdRenderer wrapRenderer(AdRenderer renderer) {
        return renderer;
    }

    /** Shows {@link #adWrapper}, the native ad, in the caller's container, rendered in the native style 29 layout. */
    protected void showNativeAd(Activity activity) {
        // Needs adWrapper set by a finished load and a container in adParams. The renderer's view
        // is added to the container before the ad is bound to it.
        ViewGroup container = adParams.getContainer();
        AdRenderer renderer = wrapRenderer(new NativeAdStyle29Render(activity, container));
        container.addView(renderer.getContainerView());
        renderer.bindAd(adWrapper);
    }

    /** The loaded ad could not be shown: the statistics hear why. */
    protected void notifyError(String message) {
        // Result 0 with the reason marks a failed show, against the 1 that AdLoader's shown event
        // reports.
        StatisticsReporter.reportAdImpressionWithReason(statisticsAdBean, sourceName, 0, message);
    }

    /** The signed-in user, whom the network's server names when it confirms a reward to the app's server. */
    protected String getUserId() {
        // Null when the user service has no user info.
        WxUserLoginResult user = ModuleService.getService(IUserService.class).getWxUserInfo();
        return user != null ? user.getUserId() : null;
    }

    /** What the network's server hands back with a confirmed reward: the ad's placement. */
    protected String getCustomData() {
        return positionId;
    }

    protected void resume() {
    }

    protected boolean isVideoAd() {
        return false;
    }

    protected boolean isInterstitial() {
        return false;
    }

    public boolean isRenderable() {
        return false;
    }

    public boolean isLossReportable() {
        return false;
    }

    public boolean canFetchOnly() {
        return false;
    }

    public boolean canShowWithoutCache() {
        return false;
    }
}
