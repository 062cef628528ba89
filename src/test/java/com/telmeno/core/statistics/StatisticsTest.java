/*
 * Exercises the statistics pipeline. Events from StatisticsManager, StatisticsReporter and the
 * usage tracker collect in StatCacheManager and go out as one JSON batch per flush, which
 * FakeNetwork captures. The per-test setup installs a fake that expects no requests and flushes,
 * so events left from SDK start-up are sent there and later batches carry only the test's own
 * events. The helpers flushed and waitForUsage read batches back. Other tests check the recorded
 * ad events, a show report for current ads only, a warning given once, the cache's drop filter,
 * and the daily usage count.
 */
package com.telmeno.core.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.bytedance.uroi.sdk.stats.UROIStatsSdk;
import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.bytedance.uroi.sdk.stats.sdk.ad.event.UROIAdEvent;
import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.view.PassCheckActivity;
import com.telmeno.core.RewardTimeTracker;
import com.telmeno.core.SdkTestSupport;
import com.telmeno.core.StatisticsReporter;
import com.telmeno.core.adcore.ad.statistics.bean.AdSummaryBean;
import com.telmeno.core.adcore.ad.statistics.bean.NativeVideoAd;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.base.common.ad.SceneAdPath;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.base.net.FakeNetwork;
import com.telmeno.core.base.utils.device.Md5Utils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.common.StatRecordTask;
import com.telmeno.core.statistics.cache.StatCacheManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private Context context;
    private StatisticsManager manager;

    @Before
    public void startSdk() {
        SdkTestSupport.startApp();
        context = AdStatsReporter.getContext();
        manager = StatisticsManager.getIns(context);
        // A fake expecting nothing replaces any earlier one, so the flush just below sends
        // leftovers where no test reads them.
        FakeNetwork.install(0);
        StatCacheManager.getInstance(context).flush();
    }

    /** Flushes the statistics cache and gives the events of the batch it sends (none when it sends none). */
    private static List<JSONObject> flushed(Context context) throws Exception {
        // A new fake per flush makes body(0) this batch. The wait is capped at 2 seconds, and a
        // timeout is read as nothing sent, giving an empty list.
        FakeNetwork network = FakeNetwork.install(1);
        StatCacheManager.getInstance(context).flush();
        List<JSONObject> events = new ArrayList<>();
        if (!network.await(2000)) {
            return events;
        }
        // The batch is an array under a key, one object per tracked event, each with event and
        // properties fields.
        JSONArray batch = new JSONObject(network.body(0)).getJSONArray("");
        for (int i = 0; i < batch.length(); i++) {
            events.add(batch.getJSONObject(i));
        }
        return events;
    }

    @Test
    public void eventIsSentWithItsPropertiesAndWaitsWhileAndroidIdIsOff() throws Exception {
        manager.doStatistics("game_event", new JSONObject().put("level", 3));
        JSONObject sent = flushed(context).get(0);
        assertEquals("game_event", sent.getString("event"));
        assertEquals(3, sent.getJSONObject("properties").getInt("level"));

        // While Android ID is disabled, a flush sends nothing and the event stays cached.
        AdStatsReporter.setDisableAndroidId(true);
        manager.doStatistics("held_event", new JSONObject().put("k", "v"));
        FakeNetwork none = FakeNetwork.install(0);
        StatCacheManager.getInstance(context).flush();
        assertTrue(none.requests.isEmpty());

        // Installed before the switch back because re-enabling sends the held event by itself,
        // with no flush call, and that send must reach this fake.
        FakeNetwork network = FakeNetwork.install(1);
        AdStatsReporter.setDisableAndroidId(false);
        network.await();
        JSONObject held = new JSONObject(network.body(0)).getJSONArray("").getJSONObject(0);
        assertEquals("held_event", held.getString("event"));
        assertEquals("v", held.getJSONObject("properties").getString("k"));
    }

    @Test
    public void pageClickPopupWidgetLaunchAndAdEventsAreSent() throws Exception {
        // One page show makes two requests, and await returns once both have passed.
        FakeNetwork sensors = FakeNetwork.install(2);
        manager.doPageShowStatistics("home");
        sensors.await();
        // a page is also handed to the third-party channel, with the event built from it before
        assertEquals("home", new JSONObject(sensors.body(1)).getJSONObject("").getJSONObject("properties").getString(""));
        manager.doClickStatistics("window", "page", "button");
        manager.doClickStatistics("window", "", "button");
        manager.doPopWindowName("popup");
        manager.doWidgetEvent("widget", "desk");
        manager.doLaunchStatistics();
        SceneAdRequest request = new SceneAdRequest("12", new SceneAdPath("entrance", "source"));
        manager.doAdRequestStatistic(1, request, "ad", "csj", 200, null);
        manager.doAdLoadErrorStatistic(1, "pkg", "ad", "timeout");
        // the click without a page name is not sent
        assertEquals(7, flushed(context).size());
    }

    @Test
    public void adEventsReachUroiWhenItIsOn() {
        // UROIStatsSdk's recorded list is shared across tests, so it is cleared first; with the
        // flag still off, the first call records nothing.
        List<UROIAdEvent> recorded = UROIStatsSdk.getRecordedEvents();
        recorded.clear();
        manager.uploadStatisticsToCSJ("plan", "pos-1", UROIAdEnum.Operate.ad_show, "", 1.5, "ad-9");
        assertTrue(recorded.isEmpty());

        // Once enabled, a given price sets ifPrice, the price as the text 1.5, union type
        // waterfall_target, and the MD5 of the ad id; a null price gives ifPrice false and
        // unknown_price.
        AdStatsReporter.getParams().setUroiEnabled(true);
        manager.uploadStatisticsToCSJ("plan", "pos-1", UROIAdEnum.Operate.ad_show, "", 1.5, "ad-9");
        manager.uploadStatisticsToCSJ("plan", "pos-2", UROIAdEnum.Operate.ad_click, "", null, null);
        UROIAdEvent show = recorded.get(0);
        assertEquals("pos-1", show.placementId);
        assertTrue(show.ifPrice);
        assertEquals("1.5", show.price);
        assertEquals(UROIAdEnum.UnionType.waterfall_target, show.unionType);
        assertEquals(Md5Utils.MD5Encode("ad-9"), show.statisticsSdkAdId);
        UROIAdEvent click = recorded.get(1);
        assertFalse(click.ifPrice);
        assertEquals(UROIAdEnum.UnionType.unknown_price, click.unionType);
    }

    @Test
    public void kuaishouShowReportOnlyForTodaysAd() throws Exception {
        // A show time one year back is not reported, so only the second URL reaches the network;
        // checking the size after await shows the first call sent nothing.
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        FakeNetwork network = FakeNetwork.install(1);
        manager.uploadAdShowStatisticsToKuaiShou("https://report.example/show?id=1", lastYear.getTimeInMillis());
        manager.uploadAdShowStatisticsToKuaiShou("https://report.example/show?id=2", System.currentTimeMillis());
        network.await();
        assertEquals(1, network.requests.size());
        assertTrue(network.requests.get(0).getUrl().startsWith("https://report.example/show?id=2"));
    }

    @Test
    public void unregisteredActivityIsWarnedOnce() {
        // Debug logging is switched on so the warning reaches ShadowLog; the second call with the
        // same name adds no second warning.
        LogUtils.setDebug(true);
        manager.uploadActivityShow("com.example.Page", "page-app");
        manager.uploadActivityShow("com.example.Page", "page-app");
        long warnings = ShadowLog.getLogs().stream()
                .filter(l -> l.type == Log.WARN && l.msg.contains("not registered: page-app")).count();
        assertEquals(1, warnings);
    }

    @Test
    public void reporterCallsSendTheirBeans() throws Exception {
        StatisticsAdBean bean = new StatisticsAdBean();
        StatisticsReporter.reportAdClickEvent(bean);
        StatisticsReporter.reportAdError(bean, new ErrorInfo(500, "no fill"));
        StatisticsReporter.reportAdError(null, new ErrorInfo(500, "no fill"));
        StatisticsReporter.reportSummaryLocal(new AdSummaryBean());
        StatisticsReporter.reportStatisticsObject(new NativeVideoAd());
        StatisticsReporter.reportPairLocal("key", "value");
        // Six reporter calls give five events in the single batch.
        assertEquals(5, flushed(context).size());
    }

    @Test
    public void cacheDropsFilteredEventsAndFlushesInBackground() throws Exception {
        // AppActivity is set up so that pausing and stopping it later moves the app to the
        // background, which sends the cache without a direct flush call.
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        StatCacheManager cache = StatCacheManager.getInstance(context);
        // The filter passed to init drops events named dropped when they are tracked, so only kept
        // appears in the batch.
        cache.init(new DroppedEventsFilter(Arrays.asList("dropped")));
        cache.track("dropped", new JSONObject());
        cache.track("kept", new JSONObject().put("n", 1));
        FakeNetwork network = FakeNetwork.install(1);
        app.pause().stop();
        network.await();
        JSONArray batch = new JSONObject(network.body(0)).getJSONArray("");
        assertEquals(1, batch.length());
        assertEquals("kept", batch.getJSONObject(0).getString("event"));
    }

    @Test
    public void usageTimeIsRecordedBetweenResumeAndPauseAndOnEachTick() throws Exception {
        ActivityController<PassCheckActivity> page = Robolectric.buildActivity(PassCheckActivity.class).setup();
        // Sleeps just over a second of real time; the recorded duration, in whole seconds, comes
        // out as 1.
        Thread.sleep(1100);
        page.pause();
        ShadowLooper.idleMainLooper();
        JSONObject paused = waitForUsage();
        assertEquals(1, paused.getInt("duration"));
        assertEquals(1, paused.getInt("daily_count"));

        page.resume();
        // Idling the looper for 180 seconds runs the periodic recording; daily_count stays 1
        // because the page was displayed only once.
        ShadowLooper.idleMainLooper(180, TimeUnit.SECONDS);
        assertEquals(1, waitForUsage().getInt("daily_count"));
    }

    @Test
    public void usageCountStartsAgainOnANewDay() throws Exception {
        PassCheckActivity page = Robolectric.buildActivity(PassCheckActivity.class).get();
        RewardTimeTracker tracker = new RewardTimeTracker(PassCheckActivity.class.getCanonicalName());
        tracker.onActivityDisplayed(page);
        // Two displays on the same day make daily_count 2.
        tracker.onActivityDisplayed(page);
        tracker.onActivityShown(page, 0);
        tracker.onActivityClosed(page, 0);
        assertEquals(2, waitForUsage().getInt("daily_count"));

        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Setting dayOfYear to another day (yesterday, or day 2 on 1 January) makes the next
        // display count as a new day, so the count restarts at 1.
        ReflectionHelpers.setField(tracker, "dayOfYear", today == 1 ? 2 : today - 1);
        tracker.onActivityDisplayed(page);
        ShadowLooper.idleMainLooper();
        tracker.onActivityShown(page, 0);
        tracker.onActivityClosed(page, 0);
        assertEquals(1, waitForUsage().getInt("daily_count"));
    }

    /**
     * Tries up to five flushes, 50 ms apart, because the usage record can reach the cache after
     * the call that produces it.
     */
    private JSONObject waitForUsage() throws Exception {
        for (int i = 0; i < 5; i++) {
            for (JSONObject event : flushed(context)) {
                // Returns the properties of the first usage event found and ignores the other
                // events in the batch.
                if (StatRecordTask.EVENT.equals(event.getString("event"))) {
                    return event.getJSONObject("properties");
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no usage time recorded");
    }
}
