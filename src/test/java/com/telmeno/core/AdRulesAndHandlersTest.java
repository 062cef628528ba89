/*
 * Robolectric tests of the ad rule gate and the ad handlers as the loader core runs them.
 * TestLoader, registered for the blank source type, loads at once with the test's eCPM and ad
 * type, or fails with failCode. Each load call builds a new single-item position. Handlers report
 * through callbacks that collect into values or others, and some rule checks call AdRuleManager
 * directly with a controlled clock. reset runs before and after each test to drop the rule
 * singleton and every registered handler, so neither leaks between tests.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.MMKVUtils;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.AdLoaderManager;
import unnamed.AdRequest;

/**
 * Ad rules and ad handlers as the ad loader core runs them. The rules' ad type and every store key are
 * hidden (blank) strings, so the test network's source type is "" and all handlers share one store slot.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesAndHandlersTest {
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private Activity activity;
    /**
     * Listener outcomes as "loaded" or "failed:" plus the message; values and others collect what
     * up to two handlers report.
     */
    private final List<String> events = new ArrayList<>();
    private final List<String> values = new ArrayList<>();
    private final List<String> others = new ArrayList<>();
    /**
     * Stamped on each loaded ad; tests change it between loads to see which types each handler
     * counts.
     */
    private int adType = 6;
    /**
     * Zero lets TestLoader load; any other value is reported as the load error, followed by
     * loadNext.
     */
    private int failCode;
    /**
     * Static so that position ids stay unique across the test methods run in one JVM.
     */
    private static int positions;

    /** The test network: it loads at once with the test's eCPM and ad type, or fails with its code. */
    private class TestLoader extends AdLoader {
        private final double ecpm;

        TestLoader(Context context, AdRequest source, PositionConfigBean.PositionConfigItem item,
                   AdListener listener, AdContainerParams params, String placementId) {
            super(context, source, item, listener, params, placementId);
            // The eCPM travels after a colon in the placement id, so "a:12.5" gives 12.5.
            ecpm = Double.parseDouble(placementId.split(":")[1]);
        }

        @Override
        protected void doLoad() {
            if (failCode != 0) {
                reportLoadError(failCode, "");
                loadNext();
                return;
            }
            // Both values go on the statistics bean before onAdLoaded, so anything reacting to the
            // load sees this ad's numbers.
            statisticsAdBean.setAdEcpm(ecpm);
            statisticsAdBean.setAdType(adType);
            adListener.onAdLoaded();
        }

        @Override
        protected void showContent(Activity activity) {
        }
    }

    @Before
    public void setUp() {
        activity = SdkTestSupport.startApp();
        // Ties TestLoader to the blank source type and reward-video ads, which load sets on each
        // item.
        AdLoaderManager.register("", AdSourceType.REWARD_VIDEO, TestLoader::new);
        reset();
        // Writes null to the store slot so no stored count or sum carries over from an earlier
        // test.
        MMKVUtils.mmkvWithID("").putString("", null);
    }

    @After
    public void reset() {
        // Nulling the singleton makes getInstance build a fresh AdRuleManager.
        ReflectionHelpers.setStaticField(AdRuleManager.class, "instance", null);
        // handlers is a static map on AdLoader; left filled, handlers from earlier tests would
        // keep reporting.
        ReflectionHelpers.<Map<?, ?>>getStaticField(AdLoader.class, "handlers").clear();
    }

    /** Loads a new position whose one loader has the given placement id and eCPM. */
    private void load(String placementId, double ecpm) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setSourceType("");
        item.setAdType(AdSourceType.REWARD_VIDEO);
        // The placement id carries the eCPM for TestLoader; load("a", 1) gives "a:1.0".
        item.setPlacementId(placementId + ":" + ecpm);
        PositionConfigBean position = new PositionConfigBean();
        // Each call gets pos1, pos2 and so on, so no two loads share a position.
        position.setPositionId("pos" + ++positions);
        position.setItems(Collections.singletonList(item));
        AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdFailed(String msg) {
                events.add("failed:" + msg);
            }
        };
        AdLoaderManager.getInstance().loadAd(activity, position, listener, new AdContainerParams(new FrameLayout(activity)));
    }

    private static void attributedAgo(long millis) {
        // Relative to the current clock: millis 0 means attributed just now.
        ModuleService.getService(IUserService.class).setUserAttributionTime(System.currentTimeMillis() - millis);
    }

    /**
     * As the direct checks show, the config is window seconds, maximum loads, sample percent and
     * packages. Two loads of placement a within 60 s reach the limit of 2, so the third fails with
     * code 6. The 20001 failure then arrives with the loader's blank message. With sampling at 100
     * and this app listed, the next b load is refused with 5, while c loads. Every load has a new
     * position, so the refusals follow the placement.
     */
    @Test
    public void ruleGateRefusesLoadsPastTheCountAndSampledOutSources() {
        List<String> pkgs = Collections.singletonList(activity.getPackageName());
        AdRuleManager.getInstance().updateConfig(60, 2, 100, pkgs);
        load("a", 1);
        load("a", 1);
        load("a", 1);
        assertEquals(Arrays.asList("loaded", "loaded", "failed:6"), events);

        events.clear();
        AdRuleManager.getInstance().updateConfig(0, 0, 100, pkgs);
        failCode = 20001;
        load("b", 1);
        failCode = 0;
        load("b", 1);
        load("c", 1);
        assertEquals(Arrays.asList("failed:", "failed:5", "loaded"), events);
    }

    /**
     * Of the types 6, 4 and 5, two are counted, giving 1 and 2. After reset a new counter instance
     * continues at 3 for the next type-6 ad, because the count lives in the store, which reset
     * leaves alone.
     */
    @Test
    public void showCounterCountsShownAdTypesAndKeepsTheCount() {
        AdLoader.addHandler(new AdShowCounter(), values::add);
        load("a", 1);
        adType = 4;
        load("a", 1);
        adType = 5;
        load("a", 1);
        reset();
        AdLoader.addHandler(new AdShowCounter(), others::add);
        adType = 6;
        load("a", 1);
        assertEquals(Arrays.asList("1", "2"), values);
        assertEquals(Collections.singletonList("3"), others);
    }

    /**
     * Reports the running eCPM sum divided by 10 to three places: 12.5 gives 1.250, adding 30.0
     * makes 42.5 and 4.250, and adding 7.5 makes 50 and 5.000. Attribution one hour ago is inside
     * the 24-hour window.
     */
    @Test
    public void ecpmAddsUpIntoArpuWithinADayOfAttribution() {
        attributedAgo(3600 * 1000L);
        AdLoader.addHandler(new AttributionEcpmAccumulator(), values::add);
        load("a", 12.5);
        load("a", 30.0);
        load("a", 7.5);
        assertEquals(Arrays.asList("1.250", "4.250", "5.000"), values);
    }

    /**
     * Both handlers see both ads but report different ad types: PriceReporter only the type-6 ad's
     * 18.0 and BiddingPriceProvider only the type-5 ad's 25.5, each in Double.toString form.
     */
    @Test
    public void priceHandlersHandOnTheAdsEcpm() {
        AdLoader.addHandler(new PriceReporter(), values::add);
        AdLoader.addHandler(new BiddingPriceProvider(), others::add);
        load("a", 18.0);
        adType = 5;
        load("a", 25.5);
        assertEquals(Collections.singletonList("18.0"), values);
        assertEquals(Collections.singletonList("25.5"), others);
    }

    /**
     * k1 starts at t0, one inside the window, so the load is allowed. k2 at t0 + 5 s makes two,
     * the limit, so position p gets 6 unless the frequency check is skipped or another source type
     * is asked. Ended loads still count: at t0 + 9.999 s k1 is still inside the 10 s window. At
     * exactly t0 + 10 s it drops out and the result is 0.
     */
    @Test
    public void frequencyLimitCountsPendingAndEndedLoadsInsideTheWindow() {
        AdRuleManager rules = AdRuleManager.getInstance();
        rules.updateConfig(10, 2, 0, null);
        rules.recordStart("k1", "p", "");
        assertEquals(0, rules.evaluateRules("p", "", "", false, false));
        rules.recordEnd("k1", "p", "", 0, null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        rules.recordStart("k2", "p", "");
        assertEquals(6, rules.evaluateRules("p", "", "", false, false));
        assertEquals(0, rules.evaluateRules("p", "", "", true, false));
        assertEquals(0, rules.evaluateRules("p", "other", "", false, false));
        rules.recordEnd("k2", "p", "", 0, null);
        ShadowSystemClock.advanceBy(Duration.ofMillis(4999));
        assertEquals(6, rules.evaluateRules("p", "", "", false, false));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertEquals(0, rules.evaluateRules("p", "", "", false, false));
    }

    /**
     * With sampling at 100, a 20001 result for position k refuses k only for the listed package
     * "app". It does not refuse for "other", when sampling is skipped, or for position j. A later
     * result with code 0 lifts the refusal. With sampling at 0, the same no-fill refuses nothing.
     */
    @Test
    public void samplerTakesOnlyListedPackagesAfterANoFillToday() {
        AdRuleManager rules = AdRuleManager.getInstance();
        rules.updateConfig(0, 0, 100, Collections.singletonList("app"));
        rules.recordEnd("pos", "k", "", 20001, "");
        assertEquals(5, rules.evaluateRules("k", "", "app", false, false));
        assertEquals(0, rules.evaluateRules("k", "", "other", false, false));
        assertEquals(0, rules.evaluateRules("k", "", "app", false, true));
        assertEquals(0, rules.evaluateRules("j", "", "app", false, false));
        rules.recordEnd("pos", "k", "", 0, null);
        assertEquals(0, rules.evaluateRules("k", "", "app", false, false));

        rules.updateConfig(0, 0, 0, Collections.singletonList("app"));
        rules.recordEnd("pos", "k", "", 20001, "");
        assertEquals(0, rules.evaluateRules("k", "", "app", false, false));
    }

    /**
     * Rounding goes up: 0.0001 / 10 = 0.00001 is reported as 0.001. The 0.0 ad leaves the sum
     * unchanged, so nothing is reported. Adding 12.3455 makes 12.3456, and 12.3456 / 10 = 1.23456
     * rounds up to 1.235.
     */
    @Test
    public void arpuRoundsUpAndIsReportedOnlyWhenItChanges() {
        attributedAgo(0);
        AdLoader.addHandler(new AttributionEcpmAccumulator(), values::add);
        load("a", 0.0001);
        load("a", 0.0);
        load("a", 12.3455);
        assertEquals(Arrays.asList("0.001", "1.235"), values);
    }

    /**
     * Attributed a minute inside 24 hours, the 10.0 ad is reported as 1.000 with a show count of
     * 1; attributed a minute past 24 hours, neither handler reports anything.
     */
    @Test
    public void attributedValuesStopAfter24Hours() {
        AdLoader.addHandler(new AttributionEcpmAccumulator(), values::add);
        AdLoader.addHandler(new AttributionShowCounter(), others::add);
        attributedAgo(DAY - 60_000);
        load("a", 10.0);
        attributedAgo(DAY + 60_000);
        load("a", 10.0);
        assertEquals(Collections.singletonList("1.000"), values);
        assertEquals(Collections.singletonList("1"), others);
    }

    /** Its date pattern and keys are blank: every ad counts as a new day, and only the first ad is reported. */
    @Test
    public void dailyEcpmAccumulatorReportsItsFirstAdOnly() {
        // The store is read from the singleton's private field and emptied, since reset does not
        // touch EcpmAccumulator's shared instance.
        MMKV store = ReflectionHelpers.getField(EcpmAccumulator.getInstance(), "store");
        store.putString("", null);
        AdLoader.addHandler(EcpmAccumulator.getInstance(), values::add);
        load("a", 12.5);
        load("a", 30.0);
        assertEquals(Collections.singletonList("1.250"), values);
    }
}
