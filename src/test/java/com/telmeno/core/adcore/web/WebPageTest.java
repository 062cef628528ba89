/*
 * These Robolectric tests cover the web page activities. A page opened with a URL loads it and
 * shows it as the title, and action-bar buttons described by JSON appear in the bar and run their
 * JavaScript in the page's WebView. The more type collapses the buttons into one drop-down, and
 * the style-1 page hides the native bar.
 */
package com.telmeno.core.adcore.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quavonex.hongbao.AppActivity;
import com.telmeno.core.R;
import com.telmeno.core.SdkTestSupport;
import com.telmeno.core.statistics.StatisticsManager;
import com.telmeno.core.adcore.web.actionbarbutton.data.ActionBarButtonList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RouteHelper;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * Two buttons of type 1; only Share carries a red point, which the tests expect to turn
     * invisible once its script runs.
     */
    private static final String BUTTONS = "{\"buttons\":[{\"type\":1,\"src\":\"Share\",\"javascript\":\"share()\","
            + "\"redPoint\":true},{\"type\":1,\"src\":\"Rules\",\"javascript\":\"rules()\"}]}";

    private static <T extends CommonWebViewActivity> T open(Class<T> page, String url) {
        // The URL is passed under the extra the activity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra(IWebConsts.ParamsKey.URL, url);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static WebView webView(CommonWebViewActivity page) {
        // The WebView is taken as the first child of the web container.
        return (WebView) ((ViewGroup) page.findViewById(R.id.web_container)).getChildAt(0);
    }


    @After
    public void forgetEnterFrom() {
        // a route records where the next page is entered from: keep it out of other tests
        StatisticsManager.pageEnterFrom = null;
    }

    @Test
    public void webPageShowsUrlAndRunsActionBarButtons() {
        AppActivity app = SdkTestSupport.startApp();
        // a web-page route names its kind under a hidden (blank) key and value: the handler never takes it
        RouteHelper.dispatchRoute(app, "{\"\":{\"\":\"https://h5.example/page\"}}");
        assertNull(shadowOf(app).getNextStartedActivity());

        CommonWebViewActivity page = open(CommonWebViewActivity.class, "https://h5.example/page");
        assertEquals("https://h5.example/page", shadowOf(webView(page)).getLastLoadedUrl());
        // title and URL share the one hidden key
        assertEquals("https://h5.example/page", ((TextView) page.findViewById(R.id.title)).getText().toString());

        // fastjson maps the buttons array onto ActionBarButtonList, and each entry becomes one
        // view in the bar, in array order.
        page.showActionBarButtons(JSON.parseObject(BUTTONS, ActionBarButtonList.class));
        LinearLayout bar = page.findViewById(R.id.action_bar_buttons);
        assertEquals(2, bar.getChildCount());
        assertEquals("Rules", ((TextView) bar.getChildAt(1).findViewById(R.id.text)).getText().toString());
        View share = bar.getChildAt(0);
        assertEquals(View.VISIBLE, share.findViewById(R.id.redpoint).getVisibility());
        // A click evaluates the button's javascript field in the WebView and sets its red point to
        // INVISIBLE, which keeps its space in the layout.
        share.performClick();
        assertEquals("share()", shadowOf(webView(page)).getLastEvaluatedJavascript());
        assertEquals(View.INVISIBLE, share.findViewById(R.id.redpoint).getVisibility());
    }

    @Test
    public void moreTypeShowsOneButtonWithDropDown() {
        SdkTestSupport.startApp();
        CommonWebViewActivity page = open(CommonWebViewActivity.class, "https://h5.example/more");
        ActionBarButtonList list = JSON.parseObject(BUTTONS, ActionBarButtonList.class);
        // With moreType set, the bar gets a single button, and it shows a red point because Share
        // has one.
        list.setMoreType(true);
        page.showActionBarButtons(list);
        LinearLayout bar = page.findViewById(R.id.action_bar_buttons);
        assertEquals(1, bar.getChildCount());
        View more = bar.getChildAt(0);
        assertEquals(View.VISIBLE, more.findViewById(R.id.redpoint).getVisibility());

        more.performClick();
        // Robolectric's application shadow keeps the latest PopupWindow shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((ViewGroup) popup.getContentView()).getChildAt(0).performClick();
        // Choosing an entry dismisses the popup and runs that entry's script, here Share's.
        assertFalse(popup.isShowing());
        assertEquals("share()", shadowOf(webView(page)).getLastEvaluatedJavascript());
        assertEquals("no red dot left", View.INVISIBLE, more.findViewById(R.id.redpoint).getVisibility());
    }

    @Test
    public void style1PageHidesNativeActionBar() {
        SdkTestSupport.startApp();
        CommonWebViewActivity page = open(CommonWebViewStyle1Activity.class, "https://h5.example/inner");
        assertEquals("https://h5.example/inner", shadowOf(webView(page)).getLastLoadedUrl());
        // Style 1 loads the URL the same way but sets the native action bar to GONE.
        assertEquals(View.GONE, page.findViewById(R.id.action_bar).getVisibility());
    }
}
