package com.telmeno.core;

import com.quavonex.hongbao.AppActivity;

import org.robolectric.Robolectric;

/** Starts the app as a launch does, which starts the SDK. */
public final class SdkTestSupport {

    private SdkTestSupport() {
    }

    public static AppActivity startApp() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }
}
