/*
 * Loaders of one ad position form a chain through setNextLoader. load on the first runs the rule
 * check, then the subclass's doLoad. A refusal or failure moves on through loadNext until one
 * loader loads or the last reports onAdFailed. Each loader wraps the caller's listener, so loaded,
 * shown, clicked and closed events first update the rule records, the statistics and the show and
 * click counters. A success also runs every registered AdHandler, which all loaders share through
 * one static map. The winner lookup and the shown notice walk the same chain, so the next loader
 * must be set before this one can fail.
 */
package com.telmeno.core.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;

import com.telmeno.core.AdHandler;
import com.telmeno.core.AdRuleManager;
import com.telmeno.core.PriceCallback;
import com.telmeno.core.StatisticsReporter;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.IAdListenerExt;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.services.ISdkConfigService;
import com.telmeno.core.base.services.ModuleService;

import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AdEventListener;
import unnamed.AdRequest;

/**
 * One ad network's loader of one position. {@link #load()} asks the network for an ad; a loader that fails
 * records its error and hands on to the next loader of the position ({@link #loadNext()}), and the last one
 * tells the caller. What the subclass tells its {@link #adListener} also goes to the statistics, and each
 * loaded ad goes to the added {@link AdHandler}s. {@link AdRuleManager} may refuse a load (its code is the error).
 */
public abstract class AdLoader {
    /**
     * Shared by every loader of every position. ConcurrentHashMap takes no null key or value, so a
     * null handler or callback makes addHandler throw, and adding a handler again replaces its
     * callback.
     */
    private static final Map<AdHandler, PriceCallback> handlers = new ConcurrentHashMap<>();
    protected final Context context;
    protected final AdRequest adSource;
    protected final PositionConfigBean.PositionConfigItem positionItem;
    protected final IAdListenerExt adListener;
    protected final AdContainerParams adParams;
    protected final String positionId;
    protected final StatisticsAdBean statisticsAdBean = new StatisticsAdBean();
    /**
     * Loader to try when this one is refused or fails; null marks the chain's end, where the
     * failure goes to the caller.
     */
    private AdLoader nextLoader;
    /**
     * Last failure text: the refusing rule code as text, or the message given to reportLoadError;
     * onAdFailed receives it when no later loader remains.
     */
    private String errorMessage;
    /**
     * getLoadedLoader reads this to find the chain's first loaded ad.
     */
    private boolean loaded;

    protected AdLoader(Context context, AdRequest adSource, PositionConfigBean.PositionConfigItem positionItem,
                       AdListener listener, AdContainerParams adParams, String positionId) {
        this.context = context;
        this.adSource = adSource;
        this.positionItem = positionItem;
        this.adParams = adParams;
        this.positionId = positionId;
        // The statistics bean keeps the config's type number; getAdType reads it back from there.
        statisticsAdBean.setAdType(positionItem.getAdTypeNumber());
        // The wrapper sees every event the subclass reports and does this loader's bookkeeping
        // before AdEventListener's own handling.
        this.adListener = new AdEventListener(listener, null) {
            @Override
            public void onAdLoaded() {
                // Set first, so handlers calling getLoadedLoader already find this loader.
                // recordEnd with code 0 and no message closes the record that load opened with
                // recordStart.
                loaded = true;
                AdRuleManager.getInstance().recordEnd(positionId, positionId, adSource.getSourceType(), 0, null);
                StatisticsReporter.reportAdFillEvent(statisticsAdBean, true, 0);
                // Sorted afresh on each load by ascending priority: priorities 2, 0, 1 run as 0,
                // 1, 2. Equal priorities keep the map's iteration order, and a handler added while
                // this runs may be missed.
                handlers.entrySet().stream().sorted(Comparator.comparingInt(entry -> entry.getKey().getPriority()))
                        .forEach(entry -> entry.getKey().onLoaded(AdLoader.this, entry.getValue()));
                super.onAdLoaded();
            }

            @Override
            public void onAdShowed() {
                // Impression reported with result 1 and no reason; BaseAdLoader.notifyError
                // reports the same event with 0 and the failure message.
                StatisticsReporter.reportAdImpressionWithReason(statisticsAdBean, adSource.getSourceType(), 1, null);
                // Counts the show in the SDK config service, as onAdClicked counts clicks.
                ModuleService.getService(ISdkConfigService.class).addAdShowTimes(context);
                super.onAdShowed();
            }

            @Override
            public void onAdClicked() {
                StatisticsReporter.reportAdClickEvent(statisticsAdBean);
                ModuleService.getService(ISdkConfigService.class).addAdClickTimes(context);
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                StatisticsReporter.reportAdCloseEvent(statisticsAdBean);
                super.onAdClosed();
            }
        };
    }

    /** Runs the handler, with its callback, on each ad loaded from now on; the handlers run by their priority, lowest first. */
    public static void addHandler(AdHandler handler, PriceCallback callback) {
        handlers.put(handler, callback);
    }

    public void load() {
        // Any non-zero result refuses the load. A code of 3 becomes the error text "3" and is
        // reported, and the next loader is tried without doLoad, recordStart or a request event.
        int rule = AdRuleManager.getInstance().evaluateRules(positionId, adSource.getSourceType(), context.getPackageName(), false, false);
        if (rule != 0) {
            errorMessage = String.valueOf(rule);
            StatisticsReporter.reportAdError(statisticsAdBean, new ErrorInfo(rule, errorMessage));
            loadNext();
            return;
        }
        // The start is recorded before the network is asked, so the recordEnd of a later success
        // or reportLoadError closes it.
        AdRuleManager.getInstance().recordStart(positionId, positionId, adSource.getSourceType());
        StatisticsReporter.reportAdRequestEvent(statisticsAdBean);
        doLoad();
    }

    /** Asks the network for the ad; tells {@link #adListener} when it has loaded, else reports and calls {@link #loadNext()}. */
    protected abstract void doLoad();

    /**
     * BaseAdLoader overrides this and reaches showContent through super::show after its own steps.
     */
    public void show(Activity activity) {
        showContent(activity);
    }

    protected abstract void showContent(Activity activity);

    /**
     * Records the end with the given code and reports it but does not move on: the subclass calls
     * loadNext afterwards.
     */
    protected void reportLoadError(int code, String message) {
        errorMessage = message;
        AdRuleManager.getInstance().recordEnd(positionId, positionId, adSource.getSourceType(), code, message);
        StatisticsReporter.reportAdError(statisticsAdBean, new ErrorInfo(code, message));
    }

    protected void reportLoadError(String message) {
        // Failures without a network code are recorded with -1.
        reportLoadError(-1, message);
    }

    /** This loader failed: the next loader of the position is tried, or the caller is told when none is left. */
    protected void loadNext() {
        // Only the next loader's load runs here; if it fails in turn, its own loadNext goes on.
        // Three refused loaders thus end in the third one's onAdFailed with the third's error
        // text.
        if (nextLoader != null) {
            nextLoader.load();
        } else {
            adListener.onAdFailed(errorMessage);
        }
    }

    public void setNextLoader(AdLoader nextLoader) {
        this.nextLoader = nextLoader;
    }

    /** The loader of this chain that has loaded its ad, or null. */
    public AdLoader getLoadedLoader() {
        // First loaded loader in chain order, not the highest eCPM: with A failed and B and C both
        // loaded, A.getLoadedLoader() returns B.
        return loaded ? this : nextLoader == null ? null : nextLoader.getLoadedLoader();
    }

    /** The kind of ad this loader loads, as the position's config gives it. */
    protected AdSourceType getAdSourceType() {
        return positionItem.getAdType();
    }

    /**
     * The eCPM lives in the statistics bean, so getEcpm and the reported statistics always give
     * the same value.
     */
    protected void setEcpm(double ecpm) {
        statisticsAdBean.setAdEcpm(ecpm);
    }

    /**
     * BiddingAdLoader.isBiddingMode needs a subclass to return true here before any load bids
     * first.
     */
    public boolean isBiddingEnabled() {
        return false;
    }

    public void releaseResources() {
    }

    public AdRequest getSource() {
        return adSource;
    }

    public String getPositionId() {
        return positionId;
    }

    /** The ad's type number in the position's config. */
    public int getAdType() {
        return statisticsAdBean.getAdType();
    }

    public double getEcpm() {
        return statisticsAdBean.getAdEcpm();
    }

    /** Tells each loader of this chain from this one on, all but the winner, that the winner's ad is shown. */
    public void notifyWinnerShown(AdLoader winner) {
        // The winner itself is skipped. The walk goes forward only, so a call on the chain's first
        // loader reaches all others, while loaders before this one are not told.
        if (this != winner) {
            onOtherLoaderShown(winner);
        }
        if (nextLoader != null) {
            nextLoader.notifyWinnerShown(winner);
        }
    }

    /** Another loader of the position has won it: its ad is shown instead of this loader's. */
    protected void onOtherLoaderShown(AdLoader winner) {
    }

    /** The loaded ad failed to show: the error goes to the statistics. */
    protected void reportShowError(String message) {
        StatisticsReporter.reportAdError(statisticsAdBean, new ErrorInfo(-1, message));
    }
}
