/*
 * Provides what the ad tests share: building position configs, counting statistics events by
 * wrapping the statistics cache's filter, recording listener callbacks as strings, and running the
 * main looper until a condition holds. As a base class, startBidding prepares an activity, a
 * container and bidding mode before each test, and stopBidding undoes those changes afterwards so
 * no test leaks static state into the next. A subclass implements loadRewardVideo, normally
 * through load or loadWon. These install a fresh FakeNetwork, queue its answers, load a new
 * position through AdLoaderManager and wait for the first callback. show, click, gets and
 * assertShown then drive the shown ad and check it, reading the events and stats lists that the
 * listener and the filter fill.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley.Request;
import com.google.protobuf.MessageLite;
import com.telmeno.core.AdRuleManager;
import com.telmeno.core.AdShowCounter;
import com.telmeno.core.PriceReporter;
import com.telmeno.core.SdkTestSupport;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.ad.loader.config.AdLoaderConfig;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.IAdListenerExt;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.adcore.core.bean.ExtraRewardInfo;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.net.FakeNetwork;
import com.telmeno.core.base.net.proto.ProtobufNetRequest;
import com.telmeno.core.base.net.proto.bean.NetProtobuf;
import com.telmeno.core.base.services.ISdkConfigService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.statistics.cache.StatCacheManager;
import com.telmeno.core.statistics.support.StatFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * What the ad tests share. Its static helpers serve each of them; as a base class it runs a server-side bidding
 * network's loaders (CSJ, Kuaishou) from the facade's ad entry: bidding is on, each load is of a new position whose
 * bid is answered by a fake network, and the statistics events are counted by name as they reach the statistics. Its
 * test runs the ad handlers on the network's reward video.
 */
public abstract class AdTestSupport {
    protected static final String WIN = "http://win.example/n";
    protected static final String LOSS = "http://loss.example/n";
    /**
     * Static, so it is shared by every test class in the run and only grows; a later load
     * therefore never finds a loader cached under an earlier test's position id.
     */
    private static int positions;
    private final String positionPrefix;
    /**
     * The single GET address assertShown expects once an ad has been shown.
     */
    private final String winSent;
    protected Activity activity;
    protected FrameLayout container;
    protected AdContainerParams params;
    protected FakeNetwork network;
    protected String positionId;
    /**
     * Filled by the listener below in callback order, and by the counting filter with each
     * statistics event's name; a new instance per test method gives each test empty lists.
     */
    protected final List<String> events = new ArrayList<>();
    protected final List<String> stats = new ArrayList<>();
    protected final IAdListenerExt listener = new EventRecorder(events);
    /**
     * The cache's filter as it was before startBidding wrapped it; without putting it back, each
     * test would wrap the previous test's wrapper again.
     */
    private StatFilter filter;

    /** The positions loaded are named from the prefix; a shown ad's win notice goes out as winSent. */
    protected AdTestSupport(String positionPrefix, String winSent) {
        this.positionPrefix = positionPrefix;
        this.winSent = winSent;
    }

    /** A listener that writes down each callback it hears, in order: "loaded", "failed:" and the message, "showed", ... */
    static class EventRecorder implements IAdListenerExt {
        /**
         * Protected so that subclasses, such as the anonymous one in BaiduAdsTest, can record
         * their own names for single callbacks.
         */
        protected final List<String> events;

        EventRecorder(List<String> events) {
            this.events = events;
        }

        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdFailed(String msg) {
            events.add("failed:" + msg);
        }

        @Override
        public void onAdShowed() {
            events.add("showed");
        }

        @Override
        public void onAdShowFailed(ErrorInfo errorInfo) {
            // Records the error's code, so a show failing with code -100 is written as
            // "showFailed:-100".
            events.add("showFailed:" + errorInfo.getCode());
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }

        @Override
        public void onVideoFinish() {
            events.add("videoFinish");
        }

        @Override
        public void onRewardFinish() {
            events.add("rewardFinish");
        }

        @Override
        public void onStimulateSuccess() {
            events.add("rewarded");
        }

        @Override
        public void onStimulateFail(ErrorInfo errorInfo) {
            events.add("stimulateFail:" + errorInfo.getCode());
        }

        @Override
        public void onAdExtraReward(ExtraRewardInfo extraRewardInfo) {
            events.add("extraReward");
        }
    }

    /** A network-free loader: it loads at once at its eCPM and shows itself. */
    static class InstantLoader extends AdLoader {
        /**
         * Fixed at creation by at(); doLoad reports it as the loaded eCPM without any bid.
         */
        private final double ecpm;

        InstantLoader(Context context, AdRequest source, PositionConfigBean.PositionConfigItem item,
                      AdListener listener, AdContainerParams params, String placementId, double ecpm) {
            super(context, source, item, listener, params, placementId);
            this.ecpm = ecpm;
        }

        /** Makes the loaders that load at this eCPM (0, a loader's eCPM when none is set). */
        static AdLoaderManager.LoaderCreator at(double ecpm) {
            return (context, source, item, listener, params, placementId) ->
                    new InstantLoader(context, source, item, listener, params, placementId, ecpm);
        }

        @Override
        protected void doLoad() {
            // The eCPM is set before onAdLoaded, so a listener that reads it while handling the
            // load sees the final value.
            setEcpm(ecpm);
            adListener.onAdLoaded();
        }

        @Override
        protected void showContent(Activity activity) {
            adListener.onAdShowed();
        }
    }

    @Before
    public void startBidding() {
        // The activity comes first because the container, the params and the statistics cache all
        // need its context.
        activity = SdkTestSupport.startApp();
        container = addContainer(activity);
        params = new AdContainerParams(container);
        // Clears the rule manager's singleton through reflection, so the next use builds a fresh
        // one instead of keeping rules from an earlier test.
        ReflectionHelpers.setStaticField(AdRuleManager.class, "instance", null);
        // countStats returns the filter it wrapped, and stopBidding puts that filter back.
        filter = countStats(activity, stats::add);
        AdLoaderConfig.getInstance().setBidMode(1);
    }

    @After
    public void stopBidding() {
        StatCacheManager.getInstance(activity).filter = filter;
        AdLoaderConfig.getInstance().setBidMode(0);
        // The handlers map is static, so without clearing it, handlers added with addHandler in
        // one test would also run in later tests.
        ReflectionHelpers.<Map<?, ?>>getStaticField(AdLoader.class, "handlers").clear();
    }

    /** Loads the network's reward video, as an ad of this type number in the position's config, its bid won. */
    protected abstract AdLoader loadRewardVideo(int adTypeNumber);

    @Test
    public void shownVideoIsCountedAndPricedByTheHandlersInTheirOrderAndItsShowAndClickCounted() {
        // Each handler's result is written here; the expected list puts the show count before the
        // price even though PriceReporter was added first.
        List<String> handled = new ArrayList<>();
        AdLoader.addHandler(new PriceReporter(), price -> handled.add("price " + price));
        AdLoader.addHandler(new AdShowCounter(), count -> handled.add("shown " + count));
        loadRewardVideo(6);
        show();
        // The price 12.34 is the eCPM in yuan of a bid won at 1234 fen.
        assertEquals(Arrays.asList("shown 1", "price 12.34"), handled);
        ISdkConfigService counts = ModuleService.getService(ISdkConfigService.class);
        assertEquals(1, counts.getAdShowTimes(activity));
        assertEquals(1, counts.getAdClickTimes(activity));
    }

    /** A container added to the activity's content, for the ads to show in. */
    static FrameLayout addContainer(Activity activity) {
        FrameLayout container = new FrameLayout(activity);
        // Both sizes are -1, which is ViewGroup.LayoutParams.MATCH_PARENT, so the container fills
        // the content area.
        activity.addContentView(container, new ViewGroup.LayoutParams(-1, -1));
        return container;
    }

    /**
     * Has the statistics cache tell the counter the name of each event that reaches it, then pass the event on;
     * the filter it had is returned, to be put back.
     */
    static StatFilter countStats(Context context, Consumer<String> counter) {
        StatCacheManager cache = StatCacheManager.getInstance(context);
        StatFilter filter = cache.filter;
        // The counter sees every event, including ones the previous filter then rejects, because
        // the name is counted before intercept is called. The wrapper's result is whatever the
        // previous filter returns.
        cache.filter = (name, json) -> {
            counter.accept(name);
            return filter.intercept(name, json);
        };
        return filter;
    }

    static PositionConfigBean.PositionConfigItem item(String source, AdSourceType type, int positionType, String placementId) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setSourceType(source);
        item.setAdType(type);
        item.setAdPositionType(positionType);
        item.setPlacementId(placementId);
        return item;
    }

    static PositionConfigBean.PositionConfigItem item(String source, AdSourceType type, String placementId) {
        return item(source, type, 0, placementId);
    }

    /** A position id no test has had yet: the prefix and a number. */
    static String nextPositionId(String prefix) {
        // Pre-increment, so with prefix "p-" the first id is "p-1" and the next is "p-2".
        return prefix + ++positions;
    }

    static PositionConfigBean position(String id, List<PositionConfigBean.PositionConfigItem> items) {
        PositionConfigBean position = new PositionConfigBean();
        position.setPositionId(id);
        position.setItems(items);
        return position;
    }

    /** The network layer's protobuf answer (code 0) carrying the data. */
    static byte[] answerOf(MessageLite data) {
        // The message is serialized to a ByteString, wrapped as the response's data, and the whole
        // response is turned into the bytes FakeNetwork hands back.
        return NetProtobuf.Response.newBuilder().setCode(0).setData(data.toByteString()).build().toByteArray();
    }

    /** Runs the main looper until done holds (network answers come from another thread), for ten seconds at most. */
    public static void waitFor(BooleanSupplier done) {
        waitFor(10_000, done);
    }

    static void waitFor(long millis, BooleanSupplier done) {
        // The condition is checked before the deadline, so a condition that already holds returns
        // at once without idling the looper.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs every task already posted to the main looper, including callbacks posted there
            // by the network thread; the 5 ms park then gives that thread time to answer. Ten
            // seconds allows about 2000 rounds.
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(5_000_000);
        }
    }

    /**
     * Loads a new position of the items through the facade, its bid answered with the answer given (twice: the load's
     * statistics event may go out first and take one); the loader that loaded, or null.
     */
    protected AdLoader load(List<PositionConfigBean.PositionConfigItem> items, byte[]... answer) {
        // A new FakeNetwork for every load, so requests and bodies hold only this load's traffic,
        // which bidBody and gets rely on.
        network = FakeNetwork.install(0);
        for (byte[] bytes : answer) {
            // With two answers A and B, the queue becomes A, A, B, B.
            network.answer(bytes).answer(bytes);
        }
        positionId = nextPositionId(positionPrefix);
        AdLoaderManager.getInstance().loadAd(activity, position(positionId, items), listener, params);
        // Returns on the first callback of either kind, loaded or failed, so callers must check
        // events to know which one arrived.
        waitFor(() -> !events.isEmpty());
        AdLoader loader = AdLoaderManager.getInstance().getCachedLoader(positionId);
        // Null when nothing is cached for the position, for example after a failed load.
        return loader == null ? null : loader.getLoadedLoader();
    }

    /** Loads a one-item position whose bid is won at 1234 fen; the loader has loaded at 12.34 yuan. */
    protected AdLoader loadWon(PositionConfigBean.PositionConfigItem item, byte[] answer) {
        AdLoader loader = load(Arrays.asList(item), answer);
        assertEquals(Arrays.asList("loaded"), events);
        // 1234 fen divided by 100 gives 12.34 yuan; the tolerance of 1e-9 absorbs the rounding of
        // double division.
        assertEquals(12.34, loader.getEcpm(), 1e-9);
        return loader;
    }

    /** The body of the bid request, the first protobuf request sent. */
    protected byte[] bidBody() {
        int bid = 0;
        // Skips requests that are not protobuf requests, such as statistics uploads sent first. If
        // no protobuf request was sent, get throws IndexOutOfBoundsException.
        while (!(network.requests.get(bid) instanceof ProtobufNetRequest.ProtobufRequest)) {
            bid++;
        }
        return network.bodies.get(bid);
    }

    /** Shows the loaded ad; its show's statistics are counted from here. */
    protected int show() {
        // The size is read before showAd, so assertShown can compare the statistics added by this
        // show alone.
        int before = stats.size();
        AdLoaderManager.getInstance().showAd(positionId, activity);
        return before;
    }

    /** Clicks the one shown view of the description the stand-in gives it (ad, close, skip). */
    protected void click(String description) {
        ArrayList<View> views = new ArrayList<>();
        // Collects every view whose content description contains the text, ignoring case. The
        // assertion that exactly one matched stops a wrong view from being clicked.
        activity.getWindow().getDecorView().findViewsWithText(views, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, views.size());
        views.get(0).performClick();
    }

    /** The addresses got (GET) so far. */
    protected List<String> gets() {
        List<String> urls = new ArrayList<>();
        // The list is copied before iterating because the network thread may add requests while it
        // is read.
        for (Request<?> request : new ArrayList<>(network.requests)) {
            if (request.getMethod() == Request.Method.GET) {
                urls.add(request.getUrl());
            }
        }
        return urls;
    }

    /** The caller heard these after its load, the statistics had its show's events, the win notice went out. */
    protected void assertShown(int statsBefore, int statsAdded, String... shown) {
        List<String> expected = new ArrayList<>(Arrays.asList(shown));
        // "loaded" is put in front because load already recorded it; assertShown(b, 2, "showed",
        // "closed") expects exactly loaded, showed, closed.
        expected.add(0, "loaded");
        assertEquals(expected, events);
        assertEquals(statsBefore + statsAdded, stats.size());
        // The win notice is sent asynchronously, so the test waits for it; the equality that
        // follows also proves that no loss notice or other GET went out.
        waitFor(() -> gets().contains(winSent));
        assertEquals(Arrays.asList(winSent), gets());
    }
}
