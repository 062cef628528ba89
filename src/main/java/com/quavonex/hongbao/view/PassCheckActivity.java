/*
 * Full-screen activity that loads a web game into a WebView behind a splash image, progress bar
 * and tip text. A static instance lets other code call hideSplash, which hides those views and
 * passes the channel code to the page, and postJs, which runs script on the WebView's thread.
 * Pressing back twice within one second finishes this and the main activity and kills the process.
 */
package com.quavonex.hongbao.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.guoyuan.zjgy.R;
import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.data.AppGlobalData;
import com.quavonex.hongbao.utils.AppLogger;

public class PassCheckActivity extends FragmentActivity {

    public static PassCheckActivity instance;

    private WebView webView;
    private ImageView splash;
    private ProgressBar progressBar;
    private TextView tipsText;

    /**
     * Uptime stamps of the last two back presses, oldest first; both start at zero.
     */
    long[] backPressTimes = new long[2];

    private void evaluateJs(String js) {
        webView.loadUrl("javascript:" + js);
    }

    private void loadGameUrl() {
        webView.loadUrl("https://static.game-server.example/liteGame/ZhiJianGuoYuan/index.html");
    }

    public void hideSplash() {
        if (splash != null) {
            splash.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            tipsText.setVisibility(View.INVISIBLE);

            // Hands the channel code to the page as a quoted string argument; the script runs on
            // the WebView's thread through postJs.
            postJs(String.format("xm_jsbridge_sendChannelCode('%s')", AppGlobalData.channelCode));
        }
    }

    public void postJs(String js) {
        if (webView == null) {
            return;
        }

        // Queues the script on the WebView's thread, so the call may come from any thread; before
        // onCreate has set the WebView it does nothing.
        webView.post(() -> {
            evaluateJs(js);
        });
    }

    @Override
    public void onBackPressed() {
        // 连续回退两次，退出程序

        System.arraycopy(backPressTimes, 1, backPressTimes, 0, backPressTimes.length - 1);
        // The shift drops the older stamp and appends now. Example: presses at 5000 and 5600 ms
        // give 600, so the app exits; at 5000 and 6500 they give 1500 and only a toast shows. The
        // first press compares with zero, so it exits only within the first second of uptime.
        backPressTimes[backPressTimes.length - 1] = SystemClock.uptimeMillis();
        long duration = SystemClock.uptimeMillis() - backPressTimes[0];
        if (duration <= 1000) {
            if (AppActivity.instance != null && !AppActivity.instance.isFinishing()) {
                AppActivity.instance.finish();
            }

            finish();
            Process.killProcess(Process.myPid());
        } else {
            Toast.makeText(PassCheckActivity.this, "", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        // Must precede setContentView, as the platform rejects window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_pass_check);

        webView = findViewById(R.id.web);
        splash = findViewById(R.id.splash);
        progressBar = findViewById(R.id.fake_pb);
        tipsText = findViewById(R.id.tv_tips);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        // 本地文件页面不允许跨源访问
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // Scripts in the page reach this object under the global name liteGame.
        webView.addJavascriptInterface(new LiteGameJsInterface(), "liteGame");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                progressBar.setProgress(newProgress);
                // A full load only reveals the tip text and logs; the splash stays until
                // hideSplash is called.
                if (newProgress >= 100) {
                    tipsText.setVisibility(View.VISIBLE);
                    AppLogger.log("run step: loadComp");
                }
            }
        });

        // Posted so the load runs on a later pass of the UI thread, after onCreate returns.
        webView.post(() -> {
            loadGameUrl();
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checks identity so that destroying an older instance does not clear a newer one that has
        // already replaced it.
        if (instance == this) {
            instance = null;
        }
    }
}
