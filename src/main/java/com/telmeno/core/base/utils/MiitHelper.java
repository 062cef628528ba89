/*
 * Answers through the AppIdsUpdater given at construction, synchronously and exactly once per
 * getDeviceIds call: the error callback when the Android id is null or empty, otherwise the
 * success callback with an id derived from it.
 */
package com.telmeno.core.base.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telmeno.core.base.utils.device.Machine;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Gets the device's OAID from its identifier service. Here the device's identifier is its Android id
 * (as the SDK reads it): the OAID is derived from it, and a device without one is not supported.
 */
public class MiitHelper {
    /** The identifier service's code for a device it does not support. */
    private static final int ERROR_DEVICE_NOSUPPORT = 1008612;

    private final AppIdsUpdater updater;

    public interface AppIdsUpdater {
        void OnOAIDAvalid(@NonNull String oaid);
        void OnError(int code);
    }

    public MiitHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        String androidId = Machine.getAndroidId(context);
        if (TextUtils.isEmpty(androidId)) {
            updater.OnError(ERROR_DEVICE_NOSUPPORT);
            return;
        }
        // nameUUIDFromBytes makes a type 3, MD5-based UUID, so the same Android id always yields
        // the same 36-character string.
        updater.OnOAIDAvalid(UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString());
    }
}
