/*
 * Robolectric tests for three day-reward popup views. Each view binds an AdModuleExcitationBean
 * and routes its button clicks through a RewardController. The controller here is a fake that
 * records each call in order, so every test can compare the exact sequence of close, jump and
 * finish calls. Beans are built from JSON with fastjson, as the server sends them, and their
 * images point to PNG files in a temporary folder. Those images load asynchronously, so the tests
 * wait for a drawable before clicking.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.telmeno.core.adcore.base.views.DayRewardProgressBar;
import com.telmeno.core.base.beans.AdModuleExcitationBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DayRewardViewsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private FrameLayout parent;
    /**
     * Calls to the fake controller, in the order they were made; each test asserts on the whole
     * list.
     */
    private final List<String> calls = new ArrayList<>();

    private final RewardController controller = new RewardController() {
        @Override
        public void requestClose() {
            calls.add("close");
        }

        @Override
        public void handleJump(String protocol) {
            calls.add("jump " + protocol);
        }

        @Override
        public boolean isAutoPop() {
            // Returns false, so auto-pop does not add calls of its own to the list.
            return false;
        }

        @Override
        public void finishPage() {
            calls.add("finish");
        }
    };

    @Before
    public void setUp() {
        activity = SdkTestSupport.startApp();
        parent = new FrameLayout(activity);
        // -1 is MATCH_PARENT for both sizes; the views are inflated into parent, which
        // findViewById then searches.
        activity.addContentView(parent, new ViewGroup.LayoutParams(-1, -1));
    }

    /** A module's state as the server's JSON gives it. */
    private AdModuleExcitationBean bean(String protocol) throws Exception {
        JSONObject json = new JSONObject();
        json.put("moduleName", "Scratch card");
        json.put("userCoin", 12000);
        json.put("totalAward", 300);
        json.put("todayAward", 120);
        json.put("totalAwardCount", 5);
        json.put("usableAwardCount", 2);
        json.put("recommendProtocol", protocol);
        json.put("recommendModuleBanner", ImageTestSupport.pngUri(folder.getRoot(), "banner"));
        json.put("quitBannerImgUrl", ImageTestSupport.pngUri(folder.getRoot(), "quit"));
        // SupportNonPublicField lets fastjson fill fields that have no public setter.
        return JSON.parseObject(json.toJSONString(), AdModuleExcitationBean.class, Feature.SupportNonPublicField);
    }

    private View view(int id) {
        return parent.findViewById(id);
    }

    @Test
    public void unfinishedPopupShowsProgressAndItsButtonsClose() throws Exception {
        new DayRewardUnfinishedView(activity, parent, controller).bindData(bean("{}"));

        DayRewardProgressBar progress = (DayRewardProgressBar) view(R.id.reward_progress);
        // The bar's max comes from totalAward (300) and its progress from todayAward (120).
        assertEquals(300, progress.getMax());
        assertEquals(120, progress.getProgress());
        // coins, play time and remaining count are formatted with hidden (blank) formats
        assertEquals("", ((TextView) view(R.id.total_coin_tv)).getText().toString());
        assertEquals("", ((TextView) view(R.id.remaing_time_tv)).getText().toString());

        view(R.id.continue_play_btn).performClick();
        view(R.id.close_btn).performClick();
        // Both the continue and the close button only ask for the popup to close.
        assertEquals(List.of("close", "close"), calls);
    }

    @Test
    public void completePopupShowsTextLinesAndImageAndItsImageOpensTheRecommendation() throws Exception {
        AdModuleExcitationBean bean = bean("{\"type\":\"webview\"}");
        bean.setTextLine1("You have 12000 coins");
        bean.setTextLine2("Today +300");
        new DayRewardCompleteView(activity, parent, controller).bindData(bean);

        TextView myCoin = (TextView) view(R.id.my_coin);
        assertEquals("You have 12000 coins", myCoin.getText().toString());
        // The first text line is drawn in white.
        assertEquals(Color.WHITE, myCoin.getCurrentTextColor());
        assertEquals("Today +300", ((TextView) view(R.id.today_reward)).getText().toString());
        // the lines are shown once
        assertEquals("", bean.getTextLine1());
        ImageView recommend = (ImageView) view(R.id.rec_img);
        // Waits for the image to load before clicking it, so the test does not race the loader.
        ImageTestSupport.waitFor(() -> recommend.getDrawable() != null);

        recommend.performClick();
        view(R.id.close_btn).performClick();
        // Clicking the image jumps with the bean's recommendProtocol and then closes; the close
        // button then closes once more.
        assertEquals(List.of("jump {\"type\":\"webview\"}", "close", "close"), calls);
    }

    @Test
    public void completeEarnMorePopupShowsBannerAndEarnMoreJumpsAndFinishesWhileContinueOnlyCloses() throws Exception {
        new DayRewardCompleteEarnMoreView(activity, parent, controller).bindData(bean("{\"type\":\"game\"}"));
        ImageView banner = (ImageView) view(R.id.banner);
        ImageTestSupport.waitFor(() -> banner.getDrawable() != null);

        view(R.id.earn_more_btn).performClick();
        // Earn-more jumps, closes and then finishes the page, in that order.
        assertEquals(List.of("jump {\"type\":\"game\"}", "close", "finish"), calls);
        calls.clear();
        view(R.id.continue_btn).performClick();
        view(R.id.close_btn).performClick();
        assertEquals(List.of("close", "close"), calls);
    }

    @Test
    public void withoutARecommendProtocolTheImageOnlyClosesAndCoinTextsAreFormatted() throws Exception {
        new DayRewardCompleteView(activity, parent, controller).bindData(bean(""));
        // no text lines: the coin texts come from hidden (blank) formats
        assertEquals("", ((TextView) view(R.id.my_coin)).getText().toString());
        // With an empty protocol, clicking the image makes no jump and only closes.
        view(R.id.rec_img).performClick();
        assertEquals(List.of("close"), calls);
    }
}
