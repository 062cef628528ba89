/*
 * Runs each CSJ ad format through loading, showing and user actions, and checks what the listener
 * heard against a count the base class keeps. Most tests call load, which builds a one-item
 * position and passes loadWon a bid answer at 1234 fen. They then call show, whose returned value
 * goes back into assertShown together with a number and the event names expected. Bid tests read
 * the request the loader sent and the GET notices it fired, through bidBody and gets.
 * AdLoaderConfig is a singleton, so any switch a test flips carries into later tests unless
 * tearDown resets it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.ad.loader.config.AdLoaderConfig;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.net.proto.bean.NetProtobuf;
import com.telmeno.core.csjcore.bidding.pb.CSJS2SBiddingBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/**
 * The CSJ loaders, each made by the loader core's factory and run from its ad entry against the CSJ stand-in.
 * Bidding is on unless a test turns it off: a bid is answered at 1234 fen per thousand shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CsjAdsTest extends AdTestSupport {
    public CsjAdsTest() {
        // WIN goes to the base unchanged: the CSJ win notice is expected to arrive exactly as the
        // answer gave it, as droppedAdSendsItsLossNoticeAndAShownAdNone shows with WIN in gets().
        super("csj-pos-", WIN);
    }

    @Before
    public void setUp() {
        // A second source loads at once with an eCPM of 5 yuan. Only the failed-bid test lets it
        // win, and its 5 is what fills the loss notice there as "5.0".
        AdLoaderManager.register("csj-test", AdSourceType.FEED, InstantLoader.at(5));
    }

    @After
    public void tearDown() {
        // bidGoesOutWithTheTokenAndTheAdLoadsWithItsAnswer turns price replacement off on the
        // shared config, so it is turned back on after every test.
        AdLoaderConfig.getInstance().setAdmPriceReplaceDisabled(false);
    }

    /** Loads a one-item CSJ position whose bid is answered at 1234 fen; the loader has loaded at 12.34 yuan. */
    private AdLoader load(AdSourceType type, int positionType) {
        PositionConfigBean.PositionConfigItem item = item("csj", type, positionType, "code-1");
        item.setAdStyle(52);
        // 1234 fen per thousand shows comes out as an eCPM of 12.34 yuan: 1234 / 100.
        return loadWon(item, bid("adm-1", 1234));
    }

    @Override
    protected AdLoader loadRewardVideo(int adTypeNumber) {
        PositionConfigBean.PositionConfigItem item = item("csj", AdSourceType.REWARD_VIDEO, 0, "code-1");
        item.setAdTypeNumber(adTypeNumber);
        return loadWon(item, bid("adm-1", 1234));
    }

    private static byte[] bid(String adm, double price) {
        // Status 20001 and "no ad" only surface when the adm is empty: bid("", 1234) fails the
        // loader with "failed:20001no ad". Both notice URLs travel with every answer.
        CSJS2SBiddingBean.Resp resp = CSJS2SBiddingBean.Resp.newBuilder().setAdm(adm).setPrice(price)
                .addWinNoticeUrl(WIN).addLossNoticeUrl(LOSS).setStatusCode(20001).setDesc("no ad").build();
        // answerOf wraps the CSJ answer as the data of a NetProtobuf.Response. The failed-bid test
        // instead passes a raw Response with code 1 to reach the transport error path.
        return answerOf(resp);
    }

    @Test
    public void rewardVideoPlaysAndRewards() {
        load(AdSourceType.REWARD_VIDEO, 0);
        assertShown(show(), 3, "showed", "clicked", "videoFinish", "rewarded", "rewardFinish", "closed");
    }

    @Test
    public void fullScreenVideoPlays() {
        load(AdSourceType.FULL_VIDEO, 0);
        // A full-screen video reports rewardFinish but never rewarded, unlike the reward video
        // above.
        assertShown(show(), 3, "showed", "clicked", "videoFinish", "rewardFinish", "closed");
    }

    @Test
    public void expressInterstitialShowsOverTheActivity() {
        load(AdSourceType.INTERACTION, 0);
        // before is taken ahead of the clicks, so the check that follows also counts what the
        // clicks and the close add.
        int before = show();
        click("ad");
        click("close");
        assertShown(before, 3, "showed", "clicked", "closed");
    }

    @Test
    public void expressBannerShowsInTheContainerAndClosesOnDislike() {
        load(AdSourceType.FEED, 1);
        int before = show();
        // The express banner is added to the given container as a single child, and the dislike
        // close takes it out again.
        assertEquals(1, container.getChildCount());
        click("ad");
        click("close");
        assertShown(before, 3, "showed", "clicked", "closed");
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void expressFeedShowsAtItsRenderedSize() {
        load(AdSourceType.FEED, 0);
        int before = show();
        // The rendered ad sits one level down, inside a wrapper that is the container's first
        // child. Its size is 320 by 160 dp, converted to pixels.
        View ad = ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        assertEquals(DimensionUtils.dp2px(320), ad.getLayoutParams().width);
        assertEquals(DimensionUtils.dp2px(160), ad.getLayoutParams().height);
        click("ad");
        click("close");
        assertShown(before, 3, "showed", "clicked", "closed");
        // Closing detaches the ad view from the wrapper.
        assertNull(ad.getParent());
    }

    @Test
    public void expressDrawFeedShowsInTheContainer() {
        load(AdSourceType.FEED, 2);
        int before = show();
        click("ad");
        // A draw ad has no close action here, so only two events are expected and the number
        // passed is 2.
        assertShown(before, 2, "showed", "clicked");
    }

    @Test
    public void drawFeedRendersItsVideo() {
        load(AdSourceType.FEED, 3);
        int before = show();
        ViewGroup drawn = (ViewGroup) container.getChildAt(0);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, meaning the video fills the drawn view's
        // width.
        assertEquals(-1, drawn.getChildAt(0).getLayoutParams().width);
        drawn.performClick();
        assertShown(before, 2, "showed", "clicked");
    }

    @Test
    public void nativeFeedRendersAsABannerWithItsClose() {
        load(AdSourceType.FEED, 4);
        int before = show();
        container.findViewById(R.id.default_btn).performClick();
        container.findViewById(R.id.close_btn).performClick();
        assertShown(before, 3, "showed", "clicked", "closed");
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void pangleNativeInterstitialAndBanner() {
        load(AdSourceType.INTERACTION, 1);
        int before = show();
        container.findViewById(R.id.bottom_btn).performClick();
        container.findViewById(R.id.close_btn).performClick();
        assertShown(before, 3, "showed", "clicked", "closed");

        // The event list is cleared so the banner half only checks the second load's events.
        events.clear();
        load(AdSourceType.FEED, 5);
        before = show();
        container.findViewById(R.id.default_btn).performClick();
        container.findViewById(R.id.close_btn).performClick();
        assertShown(before, 3, "showed", "clicked", "closed");
    }

    @Test
    public void splashShowsAndClosesOnSkip() {
        load(AdSourceType.SPLASH, 0);
        int before = show();
        click("ad");
        click("skip");
        assertShown(before, 3, "showed", "clicked", "closed");
        // Skipping ends the splash and clears it from the container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void splashTurnsIntoItsSmallWindow() {
        PositionConfigBean.PositionConfigItem splash = item("csj", AdSourceType.SPLASH, 0, "code-1");
        splash.setUseIcon(true);
        params.setClickEyeEnabled(true);
        // The item and params are set by hand because load(type, positionType) gives no way to set
        // useIcon or click-eye.
        load(Arrays.asList(splash), bid("adm-1", 1234));
        int before = show();
        View splashView = container.getChildAt(0);
        click("skip");
        // The switch to the small window is posted with a delay, so the main looper is run for a
        // second before checking that the splash view has left its parent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(splashView.getParent());
        click("ad");
        click("close");
        assertShown(before, 3, "showed", "clicked", "closed");
    }

    @Test
    public void emptyCodeIdFails() {
        // With bidding off, the empty code id is caught by the loader itself, before any bid. load
        // returns null and the error is -1.
        AdLoaderConfig.getInstance().setBidMode(0);
        assertNull(load(Arrays.asList(item("csj", AdSourceType.REWARD_VIDEO, 0, ""))));
        assertEquals(Arrays.asList("failed:-1no code id"), events);
    }

    @Test
    public void bidGoesOutWithTheTokenAndTheAdLoadsWithItsAnswer() throws Exception {
        AdLoader loader = load(AdSourceType.REWARD_VIDEO, 0);
        CSJS2SBiddingBean.Req req = CSJS2SBiddingBean.Req.parseFrom(bidBody());
        String token = "csj-7-express-code-1";
        assertEquals(token, req.getToken());
        // the slot asked for: product id, token and code id (their separators are hidden)
        assertEquals(AdStatsReporter.getParams().getPrdId() + token + "code-1", req.getAdsLots(0));
        // the price a show, 1234 / 1000 / 100 yuan, fills the adm's price macro: hidden, it matches around each character
        TTRewardVideoAd ad = ReflectionHelpers.getField(loader, "rewardVideoAd");
        // 1234 fen per thousand shows is 1.234 fen a show, which is 0.01234 yuan.
        assertEquals("adm-1".replace("", "0.01234"), ad.getMediaExtraInfo().get("adm"));

        // With replacement switched off, the adm of a fresh load reaches the ad untouched.
        AdLoaderConfig.getInstance().setAdmPriceReplaceDisabled(true);
        events.clear();
        ad = ReflectionHelpers.getField(load(AdSourceType.REWARD_VIDEO, 0), "rewardVideoAd");
        assertEquals("adm-1", ad.getMediaExtraInfo().get("adm"));
    }

    @Test
    public void failedBidFailsTheLoaderAndALostBidSendsItsLossNotice() {
        load(Arrays.asList(item("csj", AdSourceType.REWARD_VIDEO, 0, "code-1")),
                NetProtobuf.Response.newBuilder().setCode(1).setMsg("busy").build().toByteArray());
        assertEquals(Arrays.asList("failed:504busy"), events);
        events.clear();
        load(Arrays.asList(item("csj", AdSourceType.REWARD_VIDEO, 0, "code-1")), bid("", 1234));
        assertEquals(Arrays.asList("failed:20001no ad"), events);

        // the bid's ad fails to load: the bid is lost to the loader that loads instead, whose eCPM fills the price macro
        events.clear();
        // The CSJ item has an empty code id, so its bid is won but its ad fails, and the other
        // source's loader at 5 yuan takes the position.
        AdLoader winner = load(Arrays.asList(item("csj", AdSourceType.REWARD_VIDEO, 0, ""),
                item("csj-test", AdSourceType.FEED, 0, "other")), bid("adm-1", 1234));
        assertEquals("other", winner.getPositionId());
        waitFor(() -> !gets().isEmpty());
        assertEquals(Arrays.asList(LOSS.replace("", "5.0")), gets());
    }

    @Test
    public void droppedAdSendsItsLossNoticeAndAShownAdNone() {
        load(AdSourceType.REWARD_VIDEO, 0);
        // The first ad's position id is kept: it is never shown and is dropped later.
        String dropped = positionId;
        events.clear();
        AdLoader shown = load(AdSourceType.REWARD_VIDEO, 0);
        show();
        shown.releaseResources();
        // the unshown ad is dropped once the cache times out: its loss notice, with no winner (price 0.0)
        AdLoaderManager.getInstance().setCacheTimeoutMinutes(-1);
        assertNull(AdLoaderManager.getInstance().getCachedLoader(dropped));
        AdLoaderManager.getInstance().setCacheTimeoutMinutes(45);
        String lossSent = LOSS.replace("", "0.0");
        waitFor(() -> gets().contains(lossSent));
        // The shown ad's win notice is sent first, then the dropped ad's loss notice.
        assertEquals(Arrays.asList(WIN, lossSent), gets());
    }
}
