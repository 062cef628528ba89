/*
 * Keeps a registry of loader factories keyed by ad network and ad kind, and a process-wide cache
 * of loaded ad chains keyed by position id. loadAd builds one loader per config item through the
 * registry, links them in config order and starts the first. A listener wrapper stores the chain's
 * head with a timestamp when an ad loads. showAd takes the head out of the cache and shows the
 * loader that getLoadedLoader returns, while getCachedLoader drops and releases entries older than
 * the shared timeout on each lookup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.gdtcore.GDTSource;

import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdLoaderManager {
    private static final String tag = StringDecoder.decode("");
    private static volatile AdLoaderManager instance;
    /**
     * Static, so every instance shares it; the 45-minute default is 2,700,000 ms, and
     * getCachedLoader compares an entry's age against it on each lookup.
     */
    private static long cacheTimeoutMillis = TimeUnit.MINUTES.toMillis(45);
    /**
     * Keyed by network name concatenated with the ad kind's string form and filled by the static
     * block at class load; a ConcurrentHashMap, so later register calls can run alongside lookups.
     */
    private static final Map<String, LoaderCreator> creators = new ConcurrentHashMap<>();

    static {
        // CSJ
        register("csj", AdSourceType.REWARD_VIDEO, CsjRewardVideoLoader::new);
        // byPositionType picks among these by the item's ad position type: 0 builds the first, 1
        // the second, and any higher type a DeprecatedAdLoader.
        register("csj", AdSourceType.FULL_VIDEO, byPositionType(TtFullScreenVideoProvider::new, ByteDanceFullAdAdapter::new));
        register("csj", AdSourceType.INTERACTION, byPositionType(TTExpressAdLoader::new, PangleNativeAd::new));
        register("csj", AdSourceType.SPLASH, CsjSplashAd::new);
        register("csj", AdSourceType.FEED, byPositionType(ByteDanceExpressAd::new, TtBannerExpressAdapter::new,
                ByteDanceExpressFeedAd::new, CsjDrawFeedAd::new, TtFeedAdWrapper::new, PangleNativeAdLoader::new));
        // GDT
        register("gdt", AdSourceType.INTERACTION, InterstitialAd::new);
        register("gdt", AdSourceType.FULL_VIDEO, GdtInterstitialAd::new);
        register("gdt", AdSourceType.FEED, (context, source, item, listener, params, placementId) -> item.isExpress()
                ? new GdtNativeExpressAd(context, source, item, listener, params, placementId)
                : new GdtNativeAdLoader(context, source, item, listener, params, placementId));
        register("gdt", AdSourceType.REWARD_VIDEO, GdtRewardVideoAd::new);
        register("gdt", AdSourceType.SPLASH, TencentSplashLoader::new);
        // Kuaishou
        register("kuaishou", AdSourceType.REWARD_VIDEO, KsRewardVideoAdapter::new);
        register("kuaishou", AdSourceType.FULL_VIDEO, KsFullScreenVideoLoader::new);
        register("kuaishou", AdSourceType.INTERACTION, KsInterstitialWrapper::new);
        register("kuaishou", AdSourceType.FEED, byPositionType(KsFeedAdProvider::new, KsDrawAdProvider::new));
        // Baidu
        register("baidu", AdSourceType.FEED, byPositionType(BaiduContainerWidthFeedAdLoader::new, BaiduExpressAd::new, BaiduFeedAd::new,
                BaiduFeedAdLoader::new, BaiduFeedAdLoader3::new, BaiduNativeFeedAd::new));
        register("baidu", AdSourceType.INTERACTION, byPositionType(BaiduInterstitialLoader::new, BaiduNativeInterstitialLoader::new));
        register("baidu", AdSourceType.FULL_VIDEO, BaiduFullScreenAd::new);
        register("baidu", AdSourceType.SPLASH, BaiduSplashLoader::new);
        register("baidu", AdSourceType.REWARD_VIDEO, RewardVideoAdapter::new);
    }
    private ConcurrentMap<String, AdLoader> loaderCache;
    private ConcurrentMap<String, Long> loaderTimestamps;
    private volatile Set<SceneAdRequest> pendingRequests;
    private ReadWriteLock cacheLock;
    private Queue<SceneAdRequest> requestQueue;

    private AdLoaderManager() {
        loaderCache = new ConcurrentHashMap<>();
        loaderTimestamps = new ConcurrentHashMap<>();
        pendingRequests = new HashSet<>();
        cacheLock = new ReentrantReadWriteLock();
        requestQueue = new LinkedBlockingQueue<>();
    }

    /**
     * Double-checked locking: the volatile field lets threads that see a non-null instance skip
     * the lock, and the second check inside the lock stops two threads from each building one.
     */
    public static AdLoaderManager getInstance() {
        if (instance == null) {
            synchronized (AdLoaderManager.class) {
                if (instance == null) {
                    instance = new AdLoaderManager();
                }
            }
        }
        return instance;
    }

    public void setCacheTimeoutMinutes(int minutes) {
        // Writes the static field, so it changes expiry for every position, chains already cached
        // included; 10 gives 600,000 ms.
        cacheTimeoutMillis = TimeUnit.MINUTES.toMillis(minutes);
    }



    /** Registers the loader of one network's kind of ad; a source with none registered is retired. */
    public static void register(String sourceType, AdSourceType adType, LoaderCreator creator) {
        // A later registration for the same pair replaces the earlier one. loadAd builds its
        // lookup key the same way from the item, so the item's ad type must print the same as the
        // AdSourceType given here.
        creators.put(sourceType + adType, creator);
    }

    /**
     * Loads an ad for the position: its loaders are made from its config and tried in order; the one that
     * loads is kept for the position until it is shown or the cache times out.
     */
    public void loadAd(Context context, PositionConfigBean position, AdListener listener, AdContainerParams params) {
        String positionId = position.getPositionId();
        if (getCachedLoader(positionId) != null) {
            listener.onAdLoaded();
            return;
        }
        // Slot 0 holds the chain's head and slot 1 its current tail; an array so the anonymous
        // listener can read the head once the loop has filled it.
        AdLoader[] chain = new AdLoader[2];
        AdListener caching = new AdEventListener(listener, null) {
            @Override
            public void onAdLoaded() {
                // Caches the head rather than the loader that filled, and does so before the
                // caller hears of it, so a showAd from inside the caller's onAdLoaded already
                // finds the entry.
                loaderCache.put(positionId, chain[0]);
                loaderTimestamps.put(positionId, System.currentTimeMillis());
                super.onAdLoaded();
            }
        };
        for (PositionConfigBean.PositionConfigItem item : position.getItems()) {
            LoaderCreator creator = creators.getOrDefault(item.getSourceType() + item.getAdType(), DeprecatedAdLoader::new);
            AdRequest source = "gdt".equals(item.getSourceType()) ? new GDTSource(item.getSourceType()) : new AdRequest(item.getSourceType());
            AdLoader loader = creator.create(context, source, item, caching, params, item.getPlacementId());
            if (chain[0] == null) {
                chain[0] = loader;
            } else {
                chain[1].setNextLoader(loader);
            }
            chain[1] = loader;
        }
        // Only the head is started; moving on to later loaders is left to the links made through
        // setNextLoader.
        chain[0].load();
    }

    /** Shows the position's loaded ad; false when none is kept for it. */
    public boolean showAd(String positionId, Activity activity) {
        AdLoader loader = getCachedLoader(positionId);
        if (loader == null) {
            return false;
        }
        // Removed before showing, so each load is shown once and a second showAd returns false
        // until the position loads again.
        loaderCache.remove(positionId);
        loaderTimestamps.remove(positionId);
        // The cached head may not be the loader that filled; the chain is asked for the one that
        // did.
        AdLoader winner = loader.getLoadedLoader();
        winner.show(activity);
        loader.notifyWinnerShown(winner);
        return true;
    }

    /** The position's loaded loader chain, dropped once it is older than the cache timeout. */
    public AdLoader getCachedLoader(String positionId) {
        Long loadedAt = loaderTimestamps.get(positionId);
        // Example: loaded at time T with the 45-minute default, a lookup at T plus 46 minutes
        // removes the entry, releases the loaded ad's resources and then returns null.
        if (loadedAt != null && System.currentTimeMillis() - loadedAt > cacheTimeoutMillis) {
            loaderCache.remove(positionId).getLoadedLoader().releaseResources();
            loaderTimestamps.remove(positionId);
        }
        return loaderCache.get(positionId);
    }

    /**
     * Makes the loaders of one network and kind of ad that are told apart by the item's ad position type: the
     * creator at that index (a type past them is retired).
     */
    public static LoaderCreator byPositionType(LoaderCreator... creators) {
        // For the CSJ feed list of six creators, position type 2 builds ByteDanceExpressFeedAd and
        // type 6 or above a DeprecatedAdLoader.
        return (context, source, item, listener, params, placementId) ->
                (item.getAdPositionType() < creators.length ? creators[item.getAdPositionType()] : (LoaderCreator) DeprecatedAdLoader::new)
                        .create(context, source, item, listener, params, placementId);
    }

    /** Makes the loader of one network and kind of ad. */
    public interface LoaderCreator {
        AdLoader create(Context context, AdRequest source, PositionConfigBean.PositionConfigItem item,
                        AdListener listener, AdContainerParams params, String placementId);
    }
}
