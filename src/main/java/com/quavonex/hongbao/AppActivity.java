/*
 * The launch page: the first time it is created for an Application object, it starts the SDK's
 * services. It then shows a dialog to pick a server, and the chosen URL is stored in AppGlobalData
 * before PassCheckActivity opens. The static instance always holds the newest page, and PrefUtils
 * reads preferences through it, so preferences work only after the first onCreate. startSdk
 * registers lifecycle callbacks that pass every activity's start, resume and pause to one
 * RewardTimeTracker, built with PassCheckActivity's canonical name.
 */
package com.quavonex.hongbao;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.quavonex.hongbao.data.AppGlobalData;
import com.quavonex.hongbao.view.ChooseClientDialog;
import com.quavonex.hongbao.view.PassCheckActivity;
import com.telmeno.core.ChannelResolver;
import com.telmeno.core.DeviceIdManager;
import com.telmeno.core.OaidManager;
import com.telmeno.core.PendingInstallManager;
import com.telmeno.core.RewardTimeTracker;
import com.telmeno.core.TongdunDeviceId;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.core.SdkParams;
import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.base.BaseApplicationProxy;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.statistics.StatisticsManager;

public class AppActivity extends Activity {

    /**
     * Set in every onCreate and never cleared, so it keeps pointing at the newest page even after
     * that page is destroyed.
     */
    public static AppActivity instance;
    /**
     * Compared by identity with getApplication(), so a second page in the same process skips
     * startSdk and services are not started twice.
     */
    private static Application started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        if (started != getApplication()) {
            started = getApplication();
            startSdk();
        }

        // The URL is stored before the next page is started, so anything that page reads from
        // AppGlobalData.serverUrl is already set.
        ChooseClientDialog dialog = new ChooseClientDialog(this);
        dialog.setListener(url -> {
            AppGlobalData.serverUrl = url;
            startActivity(new Intent(this, PassCheckActivity.class));
        });
        dialog.show();
    }

    /** Starts the SDK: once per process, whatever number of these pages are created. */
    private void startSdk() {
        // The channel is resolved first because AdStatsReporter is set up with it and
        // DeviceIdManager then takes AdStatsReporter.getParams(). Keep this order when adding
        // calls.
        AppGlobalData.channelCode = ChannelResolver.getChannel(this);
        BaseApplicationProxy.init(getApplication());
        AdStatsReporter.init(getApplication(), new SdkParams().setChannel(AppGlobalData.channelCode));
        Machine.initUserAgent(this);
        ModuleService.init(getApplication());
        StatisticsManager.getIns(this).init();
        DeviceIdManager.getInstance().init(getApplication(), AdStatsReporter.getParams());
        OaidManager.getInstance(getApplication()).fetchOaid(getApplication(), null);
        TongdunDeviceId.init(getApplication());
        PendingInstallManager.getInstance().resumeChecks();
        // Registered on the Application, so every activity of the app reports to this one tracker,
        // not only this page.
        getApplication().registerActivityLifecycleCallbacks(
                new UsageTimeCallbacks(new RewardTimeTracker(PassCheckActivity.class.getCanonicalName())));
        AntiAddictionAPI.getInstance().init(getApplication());
    }

    /** Feeds the game page's usage-time tracker from the activities' lifecycle. */
    private static class UsageTimeCallbacks implements Application.ActivityLifecycleCallbacks {
        private final RewardTimeTracker tracker;

        UsageTimeCallbacks(RewardTimeTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            tracker.onActivityDisplayed(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resume and pause become the tracker's shown and closed events, always with 0 as the
            // second argument.
            tracker.onActivityShown(activity, 0);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            tracker.onActivityClosed(activity, 0);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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
    }
}
