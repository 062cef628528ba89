/*
 * A singleton AntiAddiction implementation that tracks which activity is current and whether the
 * process is in the foreground, forwards those transitions to AdStatsReporter, and decides whether
 * play may start. getInstance builds the single instance and installs exitAction as its exit
 * callback. Call init once with the Application, because it registers the lifecycle hooks; before
 * that, getCurrentActivity returns null and no background or foreground events are forwarded.
 * checkAndLogin creates a DefaultAddictionController on first use. It then chooses a path based on
 * that controller's blocked state, AppConfig's restriction flag and the exempted flag.
 */
package com.telmeno.core.api;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.login.dialogs.LoginDialogView;

import unnamed.AddictionController;
import unnamed.AddictionLog;
import unnamed.AppConfig;
import unnamed.DefaultAddictionController;
import unnamed.StringDecoder;

public class AntiAddictionAPI implements AntiAddiction {
    private static final String TAG = StringDecoder.decode("");
    /**
     * volatile is required by the double-checked locking in getInstance, so that other threads see
     * a fully configured instance.
     */
    private static volatile AntiAddiction instance = null;

    /**
     * Defaults are checking and notifying on and not exempted. The getters below return these
     * fields as they are.
     */
    private boolean checkEnabled = true;
    private boolean notifyEnabled = true;
    private boolean exempted = false;
    private boolean pendingExit = false;

    /**
     * Set on every activity create, start and resume. The pause, stop and destroy callbacks leave
     * it unchanged, so it holds the most recent activity to reach one of those three callbacks.
     */
    private Activity currentActivity;
    /**
     * Created lazily by checkAndLogin and reused on later calls.
     */
    private AddictionController loginHandler;
    private ExitCallback exitCallback;

    private AntiAddictionAPI() {}

    /**
     * Logs the event first, then terminates the app through AppUtils.exitApp.
     */
    private static void logoutAndExit() {
        AddictionLog.logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        AppUtils.exitApp();
    }

    /**
     * An instance field rather than a static one, so it must be read from a constructed object, as
     * getInstance does.
     */
    private final ExitCallback exitAction = () -> logoutAndExit();

    public static AntiAddiction getInstance() {
        if(instance == null) {
            synchronized (AntiAddictionAPI.class) {
                if(instance == null) {
                    AntiAddictionAPI api = new AntiAddictionAPI();
                    // The callback is attached before the volatile write to instance, so any
                    // thread that sees the instance also sees its exit callback.
                    api.setExitCallback(api.exitAction);
                    instance = api;
                }
            }
        }

        return instance;
    }

    @Override
    public void init(Application application) {

        setAdCoreEnabled(AdStatsReporter.isEnabled());

        // ProcessLifecycleOwner reports ON_START when the first activity starts and ON_STOP when
        // the last one stops. Switching between the app's own activities therefore does not
        // trigger background or foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onAppBackground() {
                onBackground();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onAppForeground() {
                onForeground();
            }
        });
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = activity;

            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {


            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Returns true only on the restricted path, after continueLaunch. A blocked controller logs
     * and returns false. On the other paths the method returns false even when proceed has already
     * run or will run later, so the return value does not show whether play began.
     */
    @Override
    public boolean checkAndLogin(final PlayCallback callback) {
        if(loginHandler == null) {
            loginHandler = new DefaultAddictionController();
        }
        if(loginHandler.isBlocked()) {
            AddictionLog.logInfo(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return false;
        }

        if(AppConfig.getInstance().isRestricted()) {
            loginHandler.continueLaunch(callback);
            return true;
        }else{
            // getInstance always yields this same object, because the constructor is private and
            // only getInstance calls it.
            if(AntiAddictionAPI.getInstance().isExempted()) {
                loginHandler.showLoginDialog(new LoginDialogView() {
                    @Override
                    public void onInput(String input) {
                        // Only input equal to the decoded string calls proceed. Any other input,
                        // cancel, error or dismiss leaves the callback uncalled.
                        if(StringDecoder.decode("").equals(input)) {
                            loginHandler.proceed(callback);
                        }
                    }

                    @Override
                    public void onShow() {
                    }
                    @Override
                    public void onError() {
                    }
                    @Override
                    public void onCancel() {
                    }
                    @Override
                    public void onDismiss() {
                    }
                }, Machine.getAndroidId(Utils.getApp()), Machine.getAndroidId(Utils.getApp()));
            }else {
                loginHandler.proceed(callback);
            }
        }
        return false;
    }

    @Override
    public boolean isExempted() {
        return exempted;
    }

    @Override
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void setExempted(boolean exempted) {
        this.exempted = exempted;
    }

    @Override
    public ExitCallback getExitCallback() {
        return this.exitCallback;
    }

    /**
     * Restriction wins over guest. If AppConfig reports both restricted and guest, the result is
     * 2, and it is 0 when neither is set.
     */
    @Override
    public int getLoginStatus() {
        if (AppConfig.getInstance().isRestricted()) {
            return 2;
        } else if(AppConfig.getInstance().isGuest()) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean isNotifyEnabled() {
        return this.notifyEnabled;
    }

    @Override
    public boolean isCheckEnabled() {
        return this.checkEnabled;
    }

    public boolean isExitPending() {
        return pendingExit;
    }

    /**
     * Called from the process ON_STOP observer registered in init. It logs, then tells
     * AdStatsReporter.
     */
    public void onBackground(){
        AddictionLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        AdStatsReporter.getInstance().onBackground();
    }
    public void onForeground(){
        AddictionLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        AdStatsReporter.getInstance().onForeground();
    }

    /**
     * Writes a static flag on AdStatsReporter, so the change affects every user of that reporter,
     * not just this instance.
     */
    public void setAdCoreEnabled(boolean enable) {
        AdStatsReporter.setEnabled(enable);
    }
    public void setExitCallback(ExitCallback exitCallback) {
        this.exitCallback = exitCallback;
    }
}
