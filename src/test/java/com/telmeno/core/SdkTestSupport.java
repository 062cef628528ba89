/*
 * Boots the launcher activity under Robolectric with a fake network installed first. On the first
 * boot in a process, it waits until the SDK's background start has finished. It also seeds the
 * device's Android id for Machine.
 */
package com.telmeno.core;

import android.content.Context;
import android.provider.Settings;

import com.quavonex.hongbao.AppActivity;
import com.telmeno.core.base.net.FakeNetwork;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.base.utils.thread.CommonCachedExecutors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.AdTestSupport;

/** Starts the app as a launch does, which starts the SDK. */
public final class SdkTestSupport {

    private SdkTestSupport() {
    }

    /**
     * Tongdun's part of the SDK's start runs on after the app's, on threads of its own, and ends with the
     * black-package request: the SDK's start waits for it, so that none of its requests or events reach the test's.
     */
    public static AppActivity startApp() {
        // The launcher records the application in its static started field; a different value
        // means this boot will start the SDK, and only then is there background work to wait for.
        boolean sdkStarts = ReflectionHelpers.getStaticField(AppActivity.class, "started") != RuntimeEnvironment.getApplication();
        // Installed before the activity is built, so requests made during the start reach the fake
        // network.
        FakeNetwork network = FakeNetwork.install(0);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) CommonCachedExecutors.getInstance();
        if (sdkStarts) {
            // The wait ends when the shared executor has no running task and some captured body
            // contains blackBox; the list is copied first, since network threads may append to it
            // meanwhile.
            AdTestSupport.waitFor(() -> pool.getActiveCount() == 0 && new ArrayList<>(network.bodies).stream()
                    .anyMatch(body -> new String(body, StandardCharsets.UTF_8).contains("blackBox")));
        }
        return activity;
    }

    /** The device's Android id, under the (hidden, so blank) key the code reads; Machine's cache is cleared. */
    public static void setDeviceAndroidId(Context context, String id) {
        Settings.Secure.putString(context.getContentResolver(), "", id);
        // Clearing the cached id makes Machine's next read take the new setting.
        ReflectionHelpers.setStaticField(Machine.class, "androidId", null);
    }
}
