/*
 * Runs each Kuaishou ad format through loading, showing and user actions against the base class's
 * checks. Every bid answer holds two ad bids, and the tests show that the loader uses only the
 * first. The win notice the base expects is WIN_SENT, the win URL filled in three steps. One test
 * swaps the static load manager on KsAdSDK to make the ad fail, and tearDown puts a fresh one
 * back. The rival source registered in setUp only wins when the Kuaishou ad fails.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;

import com.googlecode.protobuf.format.JsonFormat;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.ad.loader.config.AdLoaderConfig;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.net.proto.bean.NetProtobuf;
import com.telmeno.core.kuaishoucore.bidding.pb.KuaiShouS2SBiddingBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The Kuaishou loaders, each made by the loader core's factory and run from its ad entry against the Kuaishou
 * stand-in. Bidding is on unless a test turns it off: the first bid is 1234 fen per thousand shows.
 */
@RunWith(RobolectricTestRunner.class)
public class KuaishouAdsTest extends AdTestSupport {
    /**
     * The position id must parse as a long: the bid request carries it as a numeric position id.
     */
    private static final String POS = "90010001";
    /** The win notice sent on show: its hidden macros (blank, so they match around each character) filled with the
     * bid's eCPM in fen, then the winner's price in yuan, its source type (2) and its platform id (hidden). */
    private static final String WIN_SENT = WIN.replace("", "1234").replace("", "12.34").replace("", "2");

    public KuaishouAdsTest() {
        // Position ids start with ks-pos-, and WIN_SENT is the notice the base expects on show.
        super("ks-pos-", WIN_SENT);
    }

    @Before
    public void setUp() {
        // The rival loads at once with an eCPM of 0. It takes the position only in
        // bidWhoseAdFailsSendsItsLossNotice, where the Kuaishou ad fails.
        AdLoaderManager.register("ks-test", AdSourceType.FEED, InstantLoader.at(0));
    }

    @After
    public void tearDown() {
        // One test replaces the static load manager with one that always fails, so every test ends
        // with a new default one.
        ReflectionHelpers.setStaticField(KsAdSDK.class, "loadManager", new KsLoadManager());
    }

    /** Loads a one-item Kuaishou position whose bid is won at 1234 fen; the loader has loaded at 12.34 yuan. */
    private AdLoader load(AdSourceType type, int positionType) {
        // The bid is at 1234 fen, which loads as 12.34 yuan.
        return loadWon(item("kuaishou", type, positionType, POS), bid(1234, LOSS));
    }

    @Override
    protected AdLoader loadRewardVideo(int adTypeNumber) {
        // This is the base class's hook for a won reward video with the given ad type number.
        PositionConfigBean.PositionConfigItem item = item("kuaishou", AdSourceType.REWARD_VIDEO, 0, POS);
        item.setAdTypeNumber(adTypeNumber);
        return loadWon(item, bid(1234, LOSS));
    }

    /** The bid answer: a first bid at the eCPM with the win notice and the loss notice, then a higher one. */
    private static byte[] bid(long ecpm, String lossUrl) {
        // The first bid's bidEcpm of 1 is replaced by its eCPM of 1234 before it reaches the ad.
        // The second bid, at 9999, is passed along unchanged.
        return answer(origin().addAdBids(KuaiShouS2SBiddingBean.AdBids.newBuilder().setEcpm(ecpm).setBidEcpm(1)
                        .setWinNoticeUrl(WIN).setLossNoticeUrl(lossUrl))
                .addAdBids(KuaiShouS2SBiddingBean.AdBids.newBuilder().setEcpm(9999).setWinNoticeUrl("http://second.example/n")));
    }

    private static KuaiShouS2SBiddingBean.KsOriginResponse.Builder origin() {
        // A result of 1 counts as a fill. Any other result fails the loader with that code and the
        // error message, as 40001 "no fill" does.
        return KuaiShouS2SBiddingBean.KsOriginResponse.newBuilder().setResult(1);
    }

    private static byte[] answer(KuaiShouS2SBiddingBean.KsOriginResponse.Builder origin) {
        // answerOf wraps the Kuaishou response as the data of a NetProtobuf.Response, which is how
        // bidGoesOut unwraps it.
        KuaiShouS2SBiddingBean.Resp resp = KuaiShouS2SBiddingBean.Resp.newBuilder().setKsOriginResponse(origin).build();
        return answerOf(resp);
    }

    @Test
    public void drawAdShowsInTheContainer() {
        load(AdSourceType.FEED, 1);
        int before = show();
        assertEquals(1, container.getChildCount());
        click("ad");
        // A draw ad has no close, so only two events are expected.
        assertShown(before, 2, "showed", "clicked");
    }

    @Test
    public void feedAdShowsInTheContainerAndClosesOnDislike() {
        load(AdSourceType.FEED, 0);
        int before = show();
        assertEquals(1, container.getChildCount());
        click("ad");
        click("close");
        assertShown(before, 3, "showed", "clicked", "closed");
    }

    @Test
    public void fullScreenVideoPlays() {
        load(AdSourceType.FULL_VIDEO, 0);
        assertShown(show(), 3, "showed", "clicked", "videoFinish", "rewardFinish", "closed");
    }

    @Test
    public void interstitialPlays() {
        load(AdSourceType.INTERACTION, 0);
        assertShown(show(), 3, "showed", "clicked", "closed");
    }

    @Test
    public void rewardVideoPlaysAndRewardsWithItsExtraReward() {
        load(AdSourceType.REWARD_VIDEO, 0);
        // Kuaishou's reward video also reports extraReward, between rewarded and rewardFinish.
        assertShown(show(), 3, "showed", "clicked", "videoFinish", "rewarded", "extraReward", "rewardFinish", "closed");
    }

    @Test
    public void emptyBidTokenOrNoBidFailsWithItsCode() {
        // With bidding on, position "0" fails with 504 and no message, and load returns null.
        assertNull(load(Arrays.asList(item("kuaishou", AdSourceType.REWARD_VIDEO, 0, "0"))));
        assertEquals(Arrays.asList("failed:504"), events);

        events.clear();
        load(Arrays.asList(item("kuaishou", AdSourceType.REWARD_VIDEO, 0, POS)),
                answer(origin().setResult(40001).setErrorMsg("no fill")));
        assertEquals(Arrays.asList("failed:40001no fill"), events);

        events.clear();
        load(Arrays.asList(item("kuaishou", AdSourceType.REWARD_VIDEO, 0, POS)),
                NetProtobuf.Response.newBuilder().setCode(1).setMsg("busy").build().toByteArray());
        assertEquals(Arrays.asList("failed:504busy"), events);
    }

    @Test
    public void sceneWithoutPositionIdFails() {
        // With bidding off, position "0" is refused by the scene itself, with 40003.
        AdLoaderConfig.getInstance().setBidMode(0);
        assertNull(load(Arrays.asList(item("kuaishou", AdSourceType.INTERACTION, 0, "0"))));
        assertEquals(Arrays.asList("failed:40003no position id"), events);
    }

    @Test
    public void bidGoesOutWithTheTokenAndTheAdLoadsWithTheBidResponse() throws Exception {
        AdLoader loader = load(AdSourceType.REWARD_VIDEO, 0);
        KuaiShouS2SBiddingBean.Req req = KuaiShouS2SBiddingBean.Req.parseFrom(bidBody());
        // The token the bid request carries is "ks-token-" followed by the position id.
        assertEquals("ks-token-" + POS, req.getSdkToken());
        assertEquals(Long.parseLong(POS), req.getAdImpInfo(0).getPosId());
        // the first bid, its price as its win price and its win notice's hidden price macro filled
        KuaiShouS2SBiddingBean.KsOriginResponse.Builder sent = KuaiShouS2SBiddingBean.Resp.parseFrom(
                NetProtobuf.Response.parseFrom(bid(1234, LOSS)).getData()).getKsOriginResponse().toBuilder();
        // The expected bid_response is the answer as sent, except that the first bid's bidEcpm
        // becomes 1234 and its win URL is filled with 1234 fen.
        sent.setAdBids(0, sent.getAdBids(0).toBuilder().setBidEcpm(1234).setWinNoticeUrl(WIN.replace("", "1234")));
        KsRewardVideoAd ad = ReflectionHelpers.getField(loader, "rewardVideoAd");
        // The bid response reaches the ad as the JSON form of the whole origin response, second
        // bid included.
        assertEquals(JsonFormat.printToString(sent.build()), ad.getMediaExtraInfo().get("bid_response"));
    }

    @Test
    public void bidWhoseAdFailsSendsItsLossNotice() {
        ReflectionHelpers.setStaticField(KsAdSDK.class, "loadManager", new KsLoadManager() {
            @Override
            public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
                // The error is posted to the main looper so that it arrives after
                // loadRewardVideoAd returns, as a real callback would.
                new Handler(Looper.getMainLooper()).post(() -> listener.onError(40004, "no ad"));
            }
        });
        AdLoader winner = load(Arrays.asList(item("kuaishou", AdSourceType.REWARD_VIDEO, 0, POS),
                item("ks-test", AdSourceType.FEED, 0, "other")), bid(1234, LOSS));
        assertEquals("other", winner.getPositionId());
        // the loss notice's hidden macros filled with the lost bid's eCPM (yuan) and the loss reason (0)
        String lossSent = LOSS.replace("", "12.34").replace("", "0");
        waitFor(() -> gets().contains(lossSent));
        // Only the loss notice goes out. The rival's show is never called, so no win notice
        // follows.
        assertEquals(Arrays.asList(lossSent), gets());
    }
}
