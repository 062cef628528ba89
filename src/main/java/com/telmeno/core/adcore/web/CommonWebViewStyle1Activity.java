/*
 * Reuses the parent's whole setup and then only hides the native bar; the hiding must follow
 * super.onCreate, which sets the layout that holds the bar.
 */
package com.telmeno.core.adcore.web;

import android.os.Bundle;
import android.view.View;

import com.telmeno.core.R;

/**
 * The web page of style 1, whose action bar is drawn by the page itself: the native bar is hidden.
 */
public class CommonWebViewStyle1Activity extends CommonWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.action_bar).setVisibility(View.GONE);
    }
}
