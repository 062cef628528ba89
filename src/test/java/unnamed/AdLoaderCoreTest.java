/*
 * Tests AdLoaderManager's choice of loaders and its cache of loaded ads. Setup registers a factory
 * named instant for the FEED type, which counts each loader it builds and returns one that loads
 * at once. Positions get one feed item per source name, in the order given, and EventRecorder
 * appends a word to events for each callback. Sources with no registered factory fail at once and
 * the next item is tried. A loaded loader stays cached per position until it is shown or outlives
 * the cache timeout, which teardown puts back to 45 minutes because the manager is a shared
 * instance.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.telmeno.core.SdkTestSupport;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.global.AdSourceType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderCoreTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();
    private final AdListener listener = new AdTestSupport.EventRecorder(events);
    private int created;

    @Before
    public void setUp() {
        activity = SdkTestSupport.startApp();
        // a network-free loader: it loads at once and shows itself
        AdLoaderManager.register("instant", AdSourceType.FEED, (context, source, item, listener, params, placementId) -> {
            // Counts factory calls, so a reload served from the cache leaves the count unchanged.
            created++;
            return new AdTestSupport.InstantLoader(context, source, item, listener, params, placementId, 0);
        });
    }

    @After
    public void restoreTimeout() {
        // Restored because one test sets the timeout to 0 and the shared manager outlives the
        // test.
        AdLoaderManager.getInstance().setCacheTimeoutMinutes(45);
    }

    /**
     * Each source gets the ad code of its name plus -code, and the items are tried in the order of
     * the arguments.
     */
    private static PositionConfigBean position(String id, String... sources) {
        List<PositionConfigBean.PositionConfigItem> items = new ArrayList<>();
        for (String source : sources) {
            items.add(AdTestSupport.item(source, AdSourceType.FEED, source + "-code"));
        }
        return AdTestSupport.position(id, items);
    }

    @Test
    public void retiredSourcesFailAtOnceAndTheNextLoaderIsTried() {
        AdContainerParams params = new AdContainerParams(new FrameLayout(activity));
        AdLoaderManager.getInstance().loadAd(activity, position("p-retired", "old-net", "older-net"), listener, params);
        // Neither source has a registered factory, so the load ends with a single failure event
        // and nothing loads.
        assertEquals(Collections.singletonList("failed:"), events);

        events.clear();
        // The unregistered first source is passed over and instant loads, leaving one loaded event
        // with no failure reported.
        AdLoaderManager.getInstance().loadAd(activity, position("p-mixed", "old-net", "instant"), listener, params);
        assertEquals(Collections.singletonList("loaded"), events);
    }

    @Test
    public void loadedLoaderIsKeptUntilShownOrTimedOut() throws Exception {
        AdLoaderManager manager = AdLoaderManager.getInstance();
        AdContainerParams params = new AdContainerParams(new FrameLayout(activity));
        manager.loadAd(activity, position("p-cache", "instant"), listener, params);
        AdLoader kept = manager.getCachedLoader("p-cache");
        assertNotNull(kept);
        // The second load of the same position reuses the cached loader: created stays 1, yet the
        // listener still hears loaded.
        manager.loadAd(activity, position("p-cache", "instant"), listener, params);
        assertEquals(1, created);
        assertEquals(Arrays.asList("loaded", "loaded"), events);

        // showAd shows the cached loader and takes it out of the cache, so the second call finds
        // nothing and returns false.
        assertTrue(manager.showAd("p-cache", activity));
        assertEquals("showed", events.get(2));
        assertFalse(manager.showAd("p-cache", activity));

        manager.loadAd(activity, position("p-cache", "instant"), listener, params);
        assertNotNull(manager.getCachedLoader("p-cache"));
        // With a timeout of 0 and a short wait, the cached loader is stale, so getCachedLoader
        // returns null.
        manager.setCacheTimeoutMinutes(0);
        Thread.sleep(5);
        assertNull(manager.getCachedLoader("p-cache"));
    }
}
