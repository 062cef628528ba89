/*
 * Robolectric tests for the game page. The first test checks that JavaScript is on, the game URL
 * is loaded and the tips label appears only at full progress. It then checks that the liteGame
 * bridge hides the splash, the progress bar and the tips, and sends the channel code to the page.
 * The second test checks that a second back press within a second finishes the activity.
 */
package com.quavonex.hongbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.guoyuan.zjgy.R;
import com.quavonex.hongbao.data.AppGlobalData;
import com.quavonex.hongbao.view.LiteGameJsInterface;
import com.quavonex.hongbao.view.PassCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PassCheckActivityTest {

    @Test
    public void gamePageLoadsAndBridgeHidesSplash() {
        PassCheckActivity activity = Robolectric.buildActivity(PassCheckActivity.class).setup().get();
        // Runs anything the activity posted during setup before the loaded URL is checked.
        ShadowLooper.idleMainLooper();
        WebView web = activity.findViewById(R.id.web);
        ShadowWebView shadow = shadowOf(web);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("https://static.game-server.example/liteGame/ZhiJianGuoYuan/index.html", shadow.getLastLoadedUrl());

        View tips = activity.findViewById(R.id.tv_tips);
        // At 50 the tips stay invisible; only 100 makes them visible.
        shadow.getWebChromeClient().onProgressChanged(web, 50);
        assertEquals(View.INVISIBLE, tips.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, tips.getVisibility());

        // Set before hideSplash so that the JavaScript call carries this code.
        AppGlobalData.channelCode = "1024";
        // The bridge is taken from the shadow and called directly, as the page would call it.
        LiteGameJsInterface bridge = (LiteGameJsInterface) shadow.getJavascriptInterface("liteGame");
        assertNotNull(bridge);
        bridge.hideSplash();
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.splash).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fake_pb).getVisibility());
        assertEquals(View.INVISIBLE, tips.getVisibility());
        assertEquals("javascript:xm_jsbridge_sendChannelCode('1024')", shadow.getLastLoadedUrl());
    }

    @Test
    public void secondBackPressWithinASecondFinishes() {
        PassCheckActivity activity = Robolectric.buildActivity(PassCheckActivity.class).setup().get();
        // Moves the clock 10 s past start, so the first press is not within a second of anything
        // earlier.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        activity.onBackPressed();
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());

        // 500 ms after the first press is inside the one-second window, so this press finishes the
        // activity.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
