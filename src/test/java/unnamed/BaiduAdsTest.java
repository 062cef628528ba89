/*
 * Runs the loaders registered under one source key through AdLoaderManager. The loaders are chosen
 * by ad type and by the position type a test sets. Each test loads a new position, shows it, and
 * checks the loader class picked, what the loader put in the container, the callbacks heard and
 * how many statistics events the show sent. Statistics are counted by replacing the cache's filter
 * with one that only counts. restore then puts back a DroppedEventsFilter, the reward-video
 * creator and a signed-out user, so later tests start alike. Unlike AdTestSupport, load does not
 * wait, and the assertions right after loadAd rely on these loaders calling back before it
 * returns.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.AdTestSupport.addContainer;
import static unnamed.AdTestSupport.item;
import static unnamed.AdTestSupport.nextPositionId;
import static unnamed.AdTestSupport.position;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.telmeno.core.R;
import com.telmeno.core.SdkTestSupport;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.IAdListenerExt;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.statistics.DroppedEventsFilter;
import com.telmeno.core.statistics.cache.StatCacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The Baidu loaders run from the facade's ad entry against the Baidu stand-in, whose ads give their
 * placement id as their eCPM level (fen). The statistics are counted as they reach the statistics cache.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduAdsTest {
    private Activity activity;
    private FrameLayout container;
    private AdContainerParams params;
    /**
     * Written to every item; a test that sets it to false gets an eCPM of 0 even for a numeric
     * placement id.
     */
    private boolean bidding = true;
    /**
     * 0 unless a test sets it; together with the ad type, it selects the loader class, as the
     * variants table shows.
     */
    private int positionType;
    private String positionId;
    private final List<String> events = new ArrayList<>();
    /**
     * Counts every statistics event in the test. statsAtLoad is a snapshot taken after loading, so
     * stats minus statsAtLoad is the number of events the show sent.
     */
    private int stats;
    private int statsAtLoad;
    private AdLoader loader;
    /** The ad tests' recorder, with this test's own names for the reward's finish and its success. */
    private final IAdListenerExt listener = new AdTestSupport.EventRecorder(events) {
        @Override
        public void onRewardFinish() {
            events.add("reward");
        }

        @Override
        public void onStimulateSuccess() {
            events.add("stimulated");
        }
    };

    @Before
    public void setUp() {
        activity = SdkTestSupport.startApp();
        container = addContainer(activity);
        params = new AdContainerParams(container);
        // Counts each event, and the result is always true because the count is at least 1 after
        // the increment.
        StatCacheManager.getInstance(activity).filter = (name, json) -> ++stats > 0;
    }

    @After
    public void restore() {
        StatCacheManager.getInstance(activity).filter = new DroppedEventsFilter(null);
        // The reward test registers RewardVideoAdLoader last, so the adapter is registered again
        // here for later tests.
        AdLoaderManager.register("baidu", AdSourceType.REWARD_VIDEO, RewardVideoAdapter::new);
        // Signs the user out, because the reward test leaves a signed-in user behind.
        ModuleService.getService(IUserService.class).setWxUserInfo(null);
    }

    /**
     * Loads a new position of Baidu loaders of this kind and the test's position type, one per placement id; the
     * loader that loaded, or null.
     */
    private AdLoader load(AdSourceType type, String... placementIds) {
        List<PositionConfigBean.PositionConfigItem> items = new ArrayList<>();
        for (String placementId : placementIds) {
            PositionConfigBean.PositionConfigItem item = item("baidu", type, positionType, placementId);
            item.setBidding(bidding);
            items.add(item);
        }
        positionId = nextPositionId("baidu-");
        // Cleared before every load, so each expected list covers one load and its show only.
        events.clear();
        AdLoaderManager.getInstance().loadAd(activity, position(positionId, items), listener, params);
        // Null when nothing was cached for the position, as for an empty placement id.
        AdLoader kept = AdLoaderManager.getInstance().getCachedLoader(positionId);
        return kept == null ? null : kept.getLoadedLoader();
    }

    /** Loads one ad of this kind with an eCPM of 15 yuan and shows it. */
    private void loadAndShow(AdSourceType type) {
        // The placement id "1500" becomes an eCPM of 1500 fen, which is 15.0 yuan.
        loader = load(type, "1500");
        assertEquals(15.0, loader.getEcpm(), 0);
        assertEquals(Collections.singletonList("loaded"), events);
        statsAtLoad = stats;
        // showAd returns true once the show has started for the cached position.
        assertTrue(AdLoaderManager.getInstance().showAd(positionId, activity));
    }

    private static AdSourceType adType(AdLoader loader) {
        // Calls getAdSourceType through reflection, by name.
        return ReflectionHelpers.callInstanceMethod(loader, "getAdSourceType");
    }

    @Test
    public void expressFeedIsAddedToTheContainerAndExposedThere() {
        // Position type 1 on a feed picks the express loader. It adds a text view carrying the
        // placement id straight into the container, and its show and click send two statistics
        // events.
        positionType = 1;
        loadAndShow(AdSourceType.FEED);
        assertEquals(BaiduExpressAd.class, loader.getClass());
        TextView ad = (TextView) container.getChildAt(0);
        assertEquals("1500", ad.getText().toString());
        ad.performClick();
        assertEquals(Arrays.asList("loaded", "showed", "clicked"), events);
        assertEquals(2, stats - statsAtLoad);
        assertEquals(AdSourceType.FEED, adType(loader));
    }

    @Test
    public void nativeFeedVariantsShowTheirAdInABannerThatClicksAndCloses() {
        // Each row is ad type, position type and the loader class expected. Each round loads a new
        // position and takes a new statsAtLoad, and its close empties the container, so
        // getChildAt(0) is always that round's banner.
        Object[][] variants = {{AdSourceType.FEED, 0, BaiduContainerWidthFeedAdLoader.class}, {AdSourceType.FEED, 2, BaiduFeedAd.class},
                {AdSourceType.FEED, 3, BaiduFeedAdLoader.class}, {AdSourceType.FEED, 4, BaiduFeedAdLoader3.class},
                {AdSourceType.INTERACTION, 1, BaiduNativeInterstitialLoader.class}};
        for (Object[] variant : variants) {
            AdSourceType type = (AdSourceType) variant[0];
            positionType = (int) variant[1];
            loadAndShow(type);
            assertEquals(variant[2], loader.getClass());
            assertEquals(type, adType(loader));
            View banner = container.getChildAt(0);
            assertEquals("Baidu ad 1500", ((TextView) banner.findViewById(R.id.ad_subtitle)).getText().toString());
            banner.findViewById(R.id.default_btn).performClick();
            banner.findViewById(R.id.close_btn).performClick();
            assertEquals(Arrays.asList("loaded", "showed", "clicked", "closed"), events);
            assertEquals(0, container.getChildCount());
            // A show, a click and a close send three statistics events in every variant.
            assertEquals(3, stats - statsAtLoad);
        }
    }

    @Test
    public void nativeVideoFeedPlaysItsVideoInTheContainer() {
        positionType = 5;
        loadAndShow(AdSourceType.FEED);
        assertEquals(BaiduNativeFeedAd.class, loader.getClass());
        ViewGroup video = container.getChildAt(0).findViewById(R.id.advanced_view_container);
        // The video URI carries the placement id, so it shows which ad is playing.
        assertEquals("https://mobads.baidu.example/video/1500.mp4",
                shadowOf((VideoView) video.getChildAt(0)).getVideoURIString());
        assertEquals(Arrays.asList("loaded", "showed"), events);
    }

    @Test
    public void nativeVideoFeedAndSplashWithoutAContainerFailToShow() {
        // With no container, both the splash (position type 0) and the native video feed (type 5)
        // report a show failure with code -100; each load clears events, so the second assertion
        // sees only its own load.
        params = new AdContainerParams(null);
        loadAndShow(AdSourceType.SPLASH);
        assertEquals(Arrays.asList("loaded", "showFailed:-100"), events);
        positionType = 5;
        loadAndShow(AdSourceType.FEED);
        assertEquals(Arrays.asList("loaded", "showFailed:-100"), events);
    }

    @Test
    public void fullScreenVideoPlaysShownClickedFinishedAndClosed() {
        loadAndShow(AdSourceType.FULL_VIDEO);
        assertEquals(Arrays.asList("loaded", "showed", "clicked", "videoFinish", "closed"), events);
        assertEquals(3, stats - statsAtLoad);
        assertEquals(AdSourceType.FULL_VIDEO, adType(loader));
    }

    @Test
    public void expressInterstitialLoadsOnceCachedAndPlaysShownClickedAndClosed() {
        loadAndShow(AdSourceType.INTERACTION);
        assertEquals(BaiduInterstitialLoader.class, loader.getClass());
        assertEquals(Arrays.asList("loaded", "showed", "clicked", "closed"), events);
        assertEquals(3, stats - statsAtLoad);
    }

    @Test
    public void splashIsShownInTheContainer() {
        loadAndShow(AdSourceType.SPLASH);
        assertEquals("1500", ((TextView) container.getChildAt(0)).getText().toString());
        assertEquals(Arrays.asList("loaded", "showed", "clicked", "closed"), events);
        assertEquals(3, stats - statsAtLoad);
    }

    @Test
    public void rewardVideoGrantsTheRewardThatBaiduVerifiesForTheSignedInUser() {
        // Runs the same checks for both creators registered for reward video. Signed out, the
        // reward fails with code -500; signed in, it succeeds.
        for (AdLoaderManager.LoaderCreator twin : new AdLoaderManager.LoaderCreator[]{RewardVideoAdapter::new, RewardVideoAdLoader::new}) {
            AdLoaderManager.register("baidu", AdSourceType.REWARD_VIDEO, twin);
            ModuleService.getService(IUserService.class).setWxUserInfo(null);
            loadAndShow(AdSourceType.REWARD_VIDEO);
            assertEquals(Arrays.asList("loaded", "showed", "clicked", "videoFinish", "reward", "stimulateFail:-500", "closed"), events);
            assertEquals(AdSourceType.REWARD_VIDEO, adType(loader));

            WxUserLoginResult user = new WxUserLoginResult();
            user.setUserId("user-7");
            ModuleService.getService(IUserService.class).setWxUserInfo(user);
            loadAndShow(AdSourceType.REWARD_VIDEO);
            assertEquals(Arrays.asList("loaded", "showed", "clicked", "videoFinish", "reward", "stimulated", "closed"), events);
            // A signed-in show sends four statistics events; only that run's count is checked.
            assertEquals(4, stats - statsAtLoad);
        }
    }

    @Test
    public void emptyPlacementIdFails() {
        assertNull(load(AdSourceType.FEED, ""));
        // The failure message is the code 1010 directly followed by the text.
        assertEquals(Collections.singletonList("failed:1010placement id is empty"), events);
    }

    @Test
    public void priceIsTheEcpmLevelInYuanWhenThePositionBids() {
        // "1234" gives 12.34 yuan while bidding. A non-numeric id gives 0, and so does a numeric
        // one once bidding is off.
        assertEquals(12.34, load(AdSourceType.FEED, "1234").getEcpm(), 1e-9);
        assertEquals(0, load(AdSourceType.FEED, "slot-a").getEcpm(), 0);
        bidding = false;
        assertEquals(0, load(AdSourceType.FEED, "1234").getEcpm(), 0);
    }
}
