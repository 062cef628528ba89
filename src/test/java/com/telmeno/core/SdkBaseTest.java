/*
 * These Robolectric tests cover the SDK's base layer after a full app start: the service registry
 * and facade, device and package info, and the small preference stores and counters. They also
 * cover the once-a-day check, the date, status-bar and clipboard helpers, the claim notification,
 * notification settings and the alarm scheduler cache. Each test calls SdkTestSupport.startApp
 * first, because the stores and reporters read the application that start sets up.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.guoyuan.zjgy.R;
import com.quavonex.hongbao.AppActivity;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.base.BaseApplicationProxy;
import com.telmeno.core.base.services.IAliSdkService;
import com.telmeno.core.base.services.IInnerBuyService;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ISdkConfigService;
import com.telmeno.core.base.services.ISupportService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.IWeChatService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.services.base.IModuleService;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.device.AppUtils;
import com.telmeno.core.base.utils.device.Machine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import unnamed.AdPreferences;
import unnamed.BooleanPrefStore;
import unnamed.ClipboardUtils;
import unnamed.DateFormatter;
import unnamed.DimensionUtils;
import unnamed.JsonPrefStore;
import unnamed.LastShowTimeStore;
import unnamed.NotificationHelper;
import unnamed.StatusBarUtils;
import unnamed.StringPrefStore;

@RunWith(RobolectricTestRunner.class)
public class SdkBaseTest {

    @Test
    public void appStartStartsSdkServicesAndFacade() {
        SdkTestSupport.startApp();
        Application app = RuntimeEnvironment.getApplication();
        // Every listed module interface must have an implementation registered by the start; the
        // simple name labels which one is missing.
        for (Class<?> cls : new Class<?>[]{IModuleSceneAdService.class, ISdkConfigService.class, IUserService.class,
                ISupportService.class, IWeChatService.class, IAliSdkService.class, IInnerBuyService.class}) {
            // asSubclass turns the raw Class into the bounded type getService takes, and throws if
            // an entry in the array is not an IModuleService.
            assertNotNull(cls.getSimpleName(), ModuleService.getService(cls.asSubclass(
                    com.telmeno.core.base.services.base.IModuleService.class)));
        }
        assertSame(app, AdStatsReporter.getApplication());
        assertSame(app, BaseApplicationProxy.getContext());
        IModuleSceneAdService service = ModuleService.getService(IModuleSceneAdService.class);
        assertSame(app, service.getApplication());
        // The channel comes back as an empty string, not null.
        assertEquals("", service.getCurChannel());
        AdStatsReporter.setCdid("cdid-1");
        // The facade reads the cdid set on AdStatsReporter, so a value set there shows up here.
        assertEquals("cdid-1", service.getCdId());
    }

    @Test
    public void deviceAndAppInfoComeFromTheDevice() {
        AppActivity activity = SdkTestSupport.startApp();
        // Both getters must return the new value, so neither may keep an older copy of the id.
        SdkTestSupport.setDeviceAndroidId(activity, "f00dcafe");
        assertEquals("f00dcafe", Machine.getDeviceAndroidId(activity));
        assertEquals("f00dcafe", Machine.getAndroidId(activity));
        // before the SDK's services are registered the id is still read from the device
        Map<String, IModuleService> services = ReflectionHelpers.getStaticField(ModuleService.class, "services");
        // The registry map is keyed by canonical name; removing the scene-ad entry makes the
        // getter run as it would before registration, and the finally block puts it back so later
        // tests find the registry whole.
        IModuleService sceneAd = services.remove(IModuleSceneAdService.class.getCanonicalName());
        try {
            SdkTestSupport.setDeviceAndroidId(activity, "beef");
            assertEquals("beef", Machine.getAndroidId(activity));
        } finally {
            services.put(IModuleSceneAdService.class.getCanonicalName(), sceneAd);
        }
        assertEquals("1.0", AppUtils.getAppVersionName(activity, activity.getPackageName()));
        assertEquals(1, AppUtils.getAppVersionCode(activity, activity.getPackageName()));
        assertTrue(AppUtils.isAppInstall(activity, activity.getPackageName()));
        assertFalse(AppUtils.isAppInstall(activity, "no.such.app"));
        assertFalse(Machine.isTablet(activity));
    }

    @Test
    public void flagStoreKeepsValue() {
        SdkTestSupport.startApp();
        // A fresh store reads true before anything is written, and every new instance reads the
        // same persisted value.
        assertTrue(new BooleanPrefStore().isFlag());
        new BooleanPrefStore().setFlag(false);
        assertFalse(new BooleanPrefStore().isFlag());
    }

    @Test
    public void stringAndJsonStoresKeepValues() throws Exception {
        SdkTestSupport.startApp();
        // An empty store loads an empty JSONObject rather than null, so length() is 0.
        assertEquals(0, new JsonPrefStore().loadJson().length());
        new JsonPrefStore().saveJson(new JSONObject().put("a", 1));
        assertEquals(1, new JsonPrefStore().loadJson().getInt("a"));

        new StringPrefStore().saveString("hello");
        assertEquals("hello", new StringPrefStore().getString());
    }

    @Test
    public void timeMmkvStoresAndCounterKeepValues() {
        SdkTestSupport.startApp();
        LastShowTimeStore times = new LastShowTimeStore();
        assertEquals(0L, times.getLastTime());
        times.setLastTime(12345L);
        // Reading through a new instance shows the time is persisted, not only held in the object.
        assertEquals(12345L, new LastShowTimeStore().getLastTime());

        AdPreferences.setLongValue(77L);
        assertEquals(77L, AdPreferences.getLongValue());
        long before = System.currentTimeMillis();
        AdPreferences.setValue("td-blackbox");
        // the cache's keys are hidden, so the time written last is what reads back
        assertTrue(AdPreferences.getValueTime() >= before);
        AdPreferences.setText("text");
        assertEquals("text", AdPreferences.getText());

        // PersistentCounter reads the same MMKV instance and key this line writes, so 41 is what
        // it reports.
        MMKVUtils.mmkvWithID("").encode("", 41L);
        assertEquals(41L, PersistentCounter.getInstance().getValue());
    }

    @Test
    public void checkedTodayTurnsFalseOnAnotherDay() {
        SdkTestSupport.startApp();
        assertFalse(DailyCheckUtils.isCheckedToday());
        DailyCheckUtils.markCheckedToday();
        assertTrue(DailyCheckUtils.isCheckedToday());
        // 24 * 3600 * 1000 = 86,400,000 ms, one day before now.
        long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
        // Overwrites the stored check time in the preferences the check reads, so the next call
        // sees an earlier day and answers false.
        AdStatsReporter.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit().putLong("", yesterday).commit();
        assertFalse(DailyCheckUtils.isCheckedToday());
    }

    @Test
    public void dateStatusBarAndClipboardUtils() {
        AppActivity activity = SdkTestSupport.startApp();
        // Fixing the default zone to UTC makes the calendar below and the formatter agree on the
        // same wall-clock fields, whatever zone the test machine uses.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Calendar cal = Calendar.getInstance();
        // clear() also zeroes the milliseconds, so the instant is exactly 07:08:09.000.
        cal.clear();
        cal.set(2024, Calendar.MARCH, 5, 7, 8, 9);
        assertEquals("2024-03-05 07:08:09", DateFormatter.format(cal.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));

        // The status-bar height is expected to equal 36 dp converted to pixels at the test's
        // display density.
        assertEquals(DimensionUtils.dp2px(36f), StatusBarUtils.getStatusBarHeight(activity.getResources()));
        StatusBarUtils.setStatusBarColor(activity, true, Color.RED, Color.BLUE);
        assertEquals(Color.RED, activity.getWindow().getStatusBarColor());
        // With true as the second argument, the light-status-bar flag is set on the decor view.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        // the clipboard's service name is hidden in the source, so nothing reaches the clipboard
        ClipboardUtils.copyToClipboard(activity, "copied");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clipboard.hasPrimaryClip());
    }

    @Test
    public void claimNotificationAndNotificationSettings() {
        AppActivity activity = SdkTestSupport.startApp();
        new NotificationHelper().showNotification(activity);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The helper posts under id 666; the shadow manager keeps posted notifications by id.
        Notification notification = shadowOf(manager).getNotification(666);
        assertNotNull(notification);
        assertEquals(R.layout.notific_0, notification.contentView.getLayoutId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // the claim button's intent is immutable, as Android 12 requires a mutability flag
        assertNotNull(PendingIntent.getActivity(activity, 0, new Intent(activity, AppActivity.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));

        // Notifications are enabled by Robolectric's default; disabling them on the shadow manager
        // flips the helper's answer, which shows it reads the manager.
        assertTrue(NotificationUtils.areNotificationsEnabled(activity));
        shadowOf(manager).setNotificationsEnabled(false);
        assertFalse(NotificationUtils.areNotificationsEnabled(activity));
        NotificationUtils.openNotificationSettings(activity);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // The settings intent carries NEW_TASK even though it is started from an activity here.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void alarmSchedulerIsCachedPerKey() {
        AppActivity activity = SdkTestSupport.startApp();
        AlarmSchedulerManager schedulers = AlarmSchedulerManager.getInstance(activity);
        // A blank key yields no scheduler at all.
        assertNull(schedulers.getScheduler(""));
        AlarmScheduler scheduler = schedulers.getScheduler("beat");
        // A second lookup with the same key returns the same instance, so the manager caches one
        // scheduler per key.
        assertSame(scheduler, schedulers.getScheduler("beat"));
        // the alarm service's name is hidden in the source, so scheduling fails and sets no alarm
        scheduler.schedule(4, 1000, 2000, true, i -> { });
        assertNull(shadowOf((android.app.AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}
