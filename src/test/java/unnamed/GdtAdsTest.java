/*
 * Runs every GDT ad format through AdLoaderManager's load and show, and counts statistics events
 * through a filter installed on the statistics cache. setUp starts the app, stores the GDT app id,
 * adds a container and registers a rival source. Each load uses a fresh position id, so cached
 * loaders never collide. Loads are settled by idling the main looper. Bid tests also wait for
 * events, since their requests go through a FakeNetwork that answers a fixed number of requests in
 * order. The eCPM is read from the cached loader between load and show. tearDown puts back the
 * statistics filter and turns bidding off again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.AdTestSupport.addContainer;
import static unnamed.AdTestSupport.answerOf;
import static unnamed.AdTestSupport.countStats;
import static unnamed.AdTestSupport.item;
import static unnamed.AdTestSupport.nextPositionId;
import static unnamed.AdTestSupport.waitFor;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.telmeno.core.R;
import com.telmeno.core.SdkTestSupport;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.cache.AdSourceConfigStore;
import com.telmeno.core.adcore.ad.loader.config.AdLoaderConfig;
import com.telmeno.core.adcore.ad.loader.config.AdSourceIDConfig;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.net.FakeNetwork;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.base.utils.ProtobufUtils;
import com.telmeno.core.base.utils.device.Md5Utils;
import com.telmeno.core.gdtcore.bidding.pb.GDTS2SBiddingBean;
import com.telmeno.core.statistics.cache.StatCacheManager;
import com.telmeno.core.statistics.support.StatFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * GDT's ads run from the facade's ad entry against the GDT stand-in, which makes each ad from its position id:
 * the number the id ends with is the ad's eCPM in cents. The statistics events are counted as they reach the
 * statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class GdtAdsTest {
    private Activity activity;
    /**
     * The context used to load is separate from the activity, so a test can load with the
     * application context while still showing over the activity.
     */
    private Context loadContext;
    private FrameLayout container;
    private StatFilter statFilter;
    /**
     * stats is counted up by the filter installed in setUp, once for each statistics event that
     * reaches the cache.
     */
    private int stats;
    private final List<String> events = new ArrayList<>();
    private final AdListener listener = new AdTestSupport.EventRecorder(events);

    @Before
    public void setUp() {
        activity = SdkTestSupport.startApp();
        loadContext = activity;
        container = addContainer(activity);
        // countStats returns a filter that tearDown writes back into StatCacheManager, so the
        // counter does not outlive the test.
        statFilter = countStats(activity, name -> stats++);
        AdSourceIDConfig gdt = new AdSourceIDConfig();
        gdt.setAppId("gdt-app-7");
        // The stored app id is what the bid request carries as its app id ("gdt-app-7").
        AdSourceConfigStore.saveAdSourceConfigs(Collections.singletonMap("gdt", gdt));
        // another network, whose ad loads at once with an eCPM of 3 yuan
        AdLoaderManager.register("rival", AdSourceType.INTERACTION, AdTestSupport.InstantLoader.at(3.0));
    }

    @After
    public void tearDown() {
        StatCacheManager.getInstance(activity).filter = statFilter;
        // Bid mode lives on the shared AdLoaderConfig singleton, so tests that set it to 1 are
        // reset to 0 here.
        AdLoaderConfig.getInstance().setBidMode(0);
    }

    private static PositionConfigBean position(PositionConfigBean.PositionConfigItem... items) {
        // Each call takes a new id under the prefix, so a loader cached for an earlier position is
        // never found again.
        return AdTestSupport.position(nextPositionId("gdt-position-"), Arrays.asList(items));
    }

    private void load(PositionConfigBean position) {
        AdLoaderManager.getInstance().loadAd(loadContext, position, listener, new AdContainerParams(container));
        // Idling the main looper runs the callbacks the load posted, which lets non-bid ads finish
        // before load returns.
        ShadowLooper.idleMainLooper();
    }

    private double ecpm(PositionConfigBean position) {
        // This throws if nothing was cached for the position, so it only suits positions that
        // loaded.
        return AdLoaderManager.getInstance().getCachedLoader(position.getPositionId()).getLoadedLoader().getEcpm();
    }

    private void show(PositionConfigBean position) {
        assertTrue(AdLoaderManager.getInstance().showAd(position.getPositionId(), activity));
        ShadowLooper.idleMainLooper();
    }

    /** The caller heard these, and the statistics had had this many events by then. */
    private void assertHeard(int statsSent, String... heard) {
        assertEquals(Arrays.asList(heard), events);
        assertEquals(statsSent, stats);
    }

    /** Loads and shows the one GDT ad of a new position; its eCPM (yuan) is returned. */
    private double loadAndShow(PositionConfigBean.PositionConfigItem item) {
        // The eCPM is read before show, while the loader is still cached for the position.
        PositionConfigBean position = position(item);
        load(position);
        double ecpm = ecpm(position);
        show(position);
        return ecpm;
    }

    /** Asked for with the app's context, it is shown over the activity in front. */
    @Test
    public void halfScreenInterstitial() {
        loadContext = activity.getApplication();
        // The id ends in 250, so the eCPM is 250 cents, which is 2.5 yuan.
        assertEquals(2.5, loadAndShow(item("gdt", AdSourceType.INTERACTION, "1010-250")), 0);
        assertHeard(5, "loaded", "showed", "clicked", "closed");
    }

    @Test
    public void fullScreenInterstitial() {
        // 120 cents gives 1.2 yuan. Only the full-screen ad reports videoFinish and rewardFinish
        // without rewarded.
        assertEquals(1.2, loadAndShow(item("gdt", AdSourceType.FULL_VIDEO, "2020-120")), 0);
        assertHeard(5, "loaded", "showed", "videoFinish", "clicked", "rewardFinish", "closed");
    }

    @Test
    public void nativeSelfRenderIsShownInTheContainer() {
        assertEquals(0.8, loadAndShow(item("gdt", AdSourceType.FEED, "3030-80")), 0);
        TextView title = container.findViewById(R.id.ad_subtitle);
        // The ad's subtitle shows the position id it was made from.
        assertEquals("3030-80", title.getText().toString());
        container.findViewById(R.id.default_btn).performClick();
        // The click's callback is posted, so the looper is idled before the close.
        ShadowLooper.idleMainLooper();
        container.findViewById(R.id.close_btn).performClick();
        assertHeard(5, "loaded", "showed", "clicked", "closed");
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void nativeExpressIsShownInTheContainerUntilItLeavesTheWindow() {
        PositionConfigBean.PositionConfigItem item = item("gdt", AdSourceType.FEED, "4040-300");
        item.setExpress(true);
        // 300 cents gives 3.0 yuan. Express is set on the item, which sends the feed down the
        // express path rather than self-render.
        assertEquals(3.0, loadAndShow(item), 0);
        ViewGroup holder = (ViewGroup) container.getChildAt(0);
        assertEquals(1, holder.getChildCount());
        assertHeard(5, "loaded", "showed", "clicked", "closed");
        // leaving the window, the holder drops the ad view
        ((ViewGroup) container.getParent()).removeView(container);
        assertEquals(0, holder.getChildCount());
    }

    @Test
    public void rewardVideo() {
        assertEquals(5.0, loadAndShow(item("gdt", AdSourceType.REWARD_VIDEO, "5050-500")), 0);
        assertHeard(5, "loaded", "showed", "clicked", "videoFinish", "rewarded", "rewardFinish", "closed");
    }

    @Test
    public void splashIsShownInTheAttachedContainer() {
        // 5 cents gives 0.05 yuan.
        assertEquals(0.05, loadAndShow(item("gdt", AdSourceType.SPLASH, "6060-5")), 0);
        assertHeard(5, "loaded", "showed", "videoFinish", "clicked", "closed");
    }

    /** The stand-in answers an empty position id with error 4001; the code's separator is a hidden (blank) string. */
    @Test
    public void emptyPositionIdAndFailedBidReachTheListenerAsFailures() throws Exception {
        load(position(item("gdt", AdSourceType.REWARD_VIDEO, "")));
        assertEquals(Collections.singletonList("failed:4001empty position id"), events);

        events.clear();
        AdLoaderConfig.getInstance().setBidMode(1);
        // Two requests are expected. The first, the statistics event, gets "{}" and the second,
        // the bid, gets an answer with an empty nbr, which fails the loader as 504 with no
        // message.
        FakeNetwork network = FakeNetwork.install(2);
        network.answer("{}").answer(answerOf(GDTS2SBiddingBean.Resp.newBuilder().setNbr("").build()));
        PositionConfigBean.PositionConfigItem bid = item("gdt", AdSourceType.REWARD_VIDEO, "7070-100");
        // The same ad type number 5 is set on both bid items in this file.
        bid.setAdTypeNumber(5);
        load(position(bid));
        // The bid goes out over the network rather than on the main looper, so the test waits up
        // to five seconds for the failure.
        waitFor(5_000, () -> !events.isEmpty());
        assertEquals(Collections.singletonList("failed:504"), events);
    }

    /** Each statistics event is also sent at once, so the ad request's event goes out before the bid request. */
    private static FakeNetwork bidNetwork(int requests, long price, String nurl, String lurl) {
        GDTS2SBiddingBean.Resp resp = GDTS2SBiddingBean.Resp.newBuilder().setToken("bid-token")
                .addSeatbid(GDTS2SBiddingBean.SeatBid.newBuilder().addBid(GDTS2SBiddingBean.Bid.newBuilder()
                        .setPrice(price).setNurl(nurl).setLurl(lurl)))
                .build();
        // FakeNetwork answers requests in the order they come. requests is how many it waits for
        // before notices returns, so it includes the statistics events and the GET notices.
        return FakeNetwork.install(requests).answer("{}").answer(answerOf(resp));
    }

    /** The win and loss notices sent (the GET requests). */
    private static List<String> notices(FakeNetwork network) throws InterruptedException {
        network.await();
        List<String> urls = new ArrayList<>();
        // Only StringRequests are kept, which are the GET notices. The statistics and bid requests
        // are left out.
        network.requests.stream().filter(r -> r instanceof StringRequest).forEach(r -> urls.add(r.getUrl()));
        return urls;
    }

    /**
     * The notice macros are hidden (blank) strings, and replacing "" puts the value between every character:
     * the win notice "W" won at 180 cents is sent as "180W180". The user agent stays empty: Machine.initUserAgent,
     * run at the SDK's start, reads a system property by a hidden (blank) name, which throws before it is read.
     */
    @Test
    public void serverSideBidIsSentAsProtobufAndItsPriceAndWinNoticeKept() throws Exception {
        AdLoaderConfig.getInstance().setBidMode(1);
        // Seven requests are expected in all, up to and including the win notice.
        FakeNetwork network = bidNetwork(7, 180, "W", "L");
        PositionConfigBean.PositionConfigItem item = item("gdt", AdSourceType.INTERACTION, "8080-500");
        item.setAdTypeNumber(5);
        PositionConfigBean position = position(item);
        load(position);
        waitFor(5_000, () -> !events.isEmpty());

        // Body 1 is the bid, the second request, since the statistics event goes out first.
        GDTS2SBiddingBean.Req req = GDTS2SBiddingBean.Req.parseFrom(network.bodies.get(1));
        assertEquals("8080-500", req.getImp(0).getTagid());
        assertEquals("gdt-app-7", req.getApp().getId());
        assertEquals(activity.getPackageName(), req.getApp().getBundle());
        assertEquals("buyer-" + activity.getPackageName(), req.getExt().getBuyerId());
        assertTrue(ReflectionHelpers.<Boolean>getStaticField(Machine.class, "userAgentInitialized"));
        // The user agent sent equals Machine's web user agent as made non-null by ProtobufUtils.
        assertEquals(ProtobufUtils.toNonNullString(Machine.getUserAgentWeb()), req.getDevice().getUa());
        // The bid price of 180 cents becomes an eCPM of 1.8 yuan.
        assertEquals(1.8, ecpm(position), 0);

        show(position);
        // Only the win notice is sent on show, and the loss URL is not used.
        assertEquals(Collections.singletonList("180W180"), notices(network));
        assertHeard(5, "loaded", "showed", "clicked", "closed");
    }

    /** The won bid's ad fails (empty id): a loss notice (reason 3), then, once the rival is shown, one naming it. */
    @Test
    public void lossNoticeNamesTheSourceThatWon() throws Exception {
        AdLoaderConfig.getInstance().setBidMode(1);
        // Eight requests: one more than the winning case, for the second loss notice.
        FakeNetwork network = bidNetwork(8, 180, "W", "L");
        PositionConfigBean.PositionConfigItem gdt = item("gdt", AdSourceType.INTERACTION, "");
        gdt.setAdTypeNumber(5);
        PositionConfigBean position = position(gdt, item("rival", AdSourceType.INTERACTION, "rival-1"));
        load(position);
        waitFor(5_000, () -> !events.isEmpty());
        show(position);
        // The first notice is the loss URL filled with reason 3, sent when the won bid's ad fails
        // to load.
        String lossReason3 = "L".replace("", "3");
        assertEquals(Arrays.asList(lossReason3,
                lossReason3.replace("", "300").replace("", Md5Utils.MD5Encode("rival")).replace("", "1")), notices(network));
        // The events stop at showed: the rival's ad reports no click or close here.
        assertHeard(5, "loaded", "showed");
    }
}
