/*
 * Manages one AlertDialog built against the activity that is current at show time, and leaves the
 * layout and its wiring to subclasses. show() builds the dialog lazily and rebuilds it when the
 * current activity's string form differs from the one it was built for. If that activity is
 * finishing, show() schedules a delayed retry of itself on the UI thread, at most twice. onDismiss
 * drops the dialog reference, so the next show() builds a fresh one.
 */
package com.telmeno.core.login.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import unnamed.StringDecoder;

public abstract class BaseAntiDialog implements DialogInterface.OnDismissListener{
    protected AlertDialog dialog;
    /**
     * Activity's toString at build time; show() compares it with the current activity to decide on
     * a rebuild.
     */
    protected String currentDialogActivityName;
    protected int currentRetryTimes = 0;
    protected Runnable retryRunnable = null;
    public static final int MAX_RETRY_TIMES = 3;
    protected abstract int getLayoutId();
    /**
     * The dialog field is assigned before the subclass hook runs, so click lambdas created there
     * can already dismiss it.
     */
    protected void initDialog() {
        Activity activity = AntiAddictionAPI.getInstance().getCurrentActivity();
        currentDialogActivityName = toName(activity);
        View rootView = LayoutInflater.from(activity).inflate(getLayoutId(), null,false);
        // Not cancelable, so the back key and outside taps never close it; only code calls dismiss
        // it.
        dialog = new AlertDialog.Builder(activity)
                .setView(rootView)
                .setCancelable(false)
                .create();
        dialog.setOnDismissListener(this);
        // A BitmapDrawable with no bitmap replaces the window's default frame, leaving only the
        // inflated layout's own background.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        initDialog(rootView);
    }

    private String toName(Object activity) {
        return activity != null? activity.toString() : "";
    }

    private void scheduleRetry() {
        // The counter rises before the check: failures one and two schedule a retry, the third
        // reaches 3 and stops with a log.
        currentRetryTimes++;
        if(currentRetryTimes >= MAX_RETRY_TIMES) {
            LogUtils.loge(null, StringDecoder.decode(""));
            return;
        }
        if(retryRunnable == null) {
            // The Runnable is created once and reused for every delayed retry.
            retryRunnable = this::show;
        }
        ThreadUtils.runInUIThreadDelayed(retryRunnable, 1500);
    }

    protected abstract void initDialog(View rootView);

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
    public void dismiss() {
        if(dialog != null) {
            dialog.dismiss();
        }
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        if(this.dialog != null) {
            // Clearing the reference makes isShowing false and forces show() to rebuild, so text
            // typed in the dismissed dialog is lost.
            this.dialog = null;
        }
    }

    public void show() {
        if(!isShowing()) {
            Activity activity = AntiAddictionAPI.getInstance().getCurrentActivity();
            boolean needReopen = false;
            // On the first call the name is null, so only the null dialog triggers a build.
            if(currentDialogActivityName != null) {
                if(!currentDialogActivityName.equals(toName(activity))) {
                    needReopen = true;
                }
            }
            if(dialog == null || needReopen) {
                initDialog();
                if(needReopen) {
                    LogUtils.logw(null, StringDecoder.decode(""));
                }
            }
            // A finishing activity cannot host the dialog, so the show is retried after 1500 ms
            // instead.
            if(!activity.isFinishing()) {
                dialog.show();
            } else {
                LogUtils.logw(null, StringDecoder.decode(""));
                scheduleRetry();
            }
        }
    }
}
