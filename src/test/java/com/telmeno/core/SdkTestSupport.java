package com.telmeno.core;

import android.content.Context;
import android.provider.Settings;

import com.quavonex.hongbao.AppActivity;
import com.telmeno.core.base.utils.device.Machine;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as a launch does, which starts the SDK. */
public final class SdkTestSupport {

    private SdkTestSupport() {
    }

    public static AppActivity startApp() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** The device's Android id, under the (hidden, so blank) key the code reads; Machine's cache is cleared. */
    public static void setDeviceAndroidId(Context context, String id) {
        Settings.Secure.putString(context.getContentResolver(), "", id);
        ReflectionHelpers.setStaticField(Machine.class, "androidId", null);
    }
}
