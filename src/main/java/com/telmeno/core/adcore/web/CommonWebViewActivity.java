/*
 * Hosts one web page in an activity. onCreate sets the layout, starts the shared image loader if
 * nothing has yet, fills the title from the intent, adds a new DWebView to the container and loads
 * the intent's URL. Buttons arrive later through showActionBarButtons, which gives the presenter
 * the web view so a tap can reach the page. Back walks the page's history before leaving, and
 * onDestroy releases the presenter before destroying the web view.
 */
package com.telmeno.core.adcore.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telmeno.core.ActionBarButtonPresenter;
import com.telmeno.core.R;
import com.telmeno.core.adcore.web.actionbarbutton.data.ActionBarButtonList;

import wendu.dsbridge.DWebView;

/**
 * The SDK's web page: shows the URL it is given (extras keyed by {@link IWebConsts.ParamsKey}) under an action
 * bar with the page's title and buttons.
 */
public class CommonWebViewActivity extends Activity {
    protected DWebView webView;
    private ActionBarButtonPresenter buttonPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssdk_activity_common_webview);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.title)).setText(intent.getStringExtra(IWebConsts.ParamsKey.TITLE));
        webView = new DWebView(this);
        // A plain WebViewClient makes links open inside this web view instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        ((ViewGroup) findViewById(R.id.web_container)).addView(webView);
        buttonPresenter = new ActionBarButtonPresenter(this);
        webView.loadUrl(intent.getStringExtra(IWebConsts.ParamsKey.URL));
    }

    /** Puts the page's buttons in the action bar; a tap runs the button's script in the page. */
    public void showActionBarButtons(ActionBarButtonList buttons) {
        buttonPresenter.bind(buttons, findViewById(R.id.action_bar_buttons), webView);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        buttonPresenter.release();
        // The presenter is released first, while the web view it was bound to still exists.
        webView.destroy();
        super.onDestroy();
    }
}
