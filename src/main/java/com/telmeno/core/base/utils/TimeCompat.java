/*
 * The offset starts at 0, so the time is the device clock until updateCurrentTime runs; a server
 * 1000 ms ahead gives an offset of 1000.
 */
package com.telmeno.core.base.utils;

/**
 * The current time, corrected by the server's time once it is known.
 */
public class TimeCompat {
    private static long offset;

    public static long currentTimeMillis() {
        return System.currentTimeMillis() + offset;
    }

    public static void updateCurrentTime(long serverTime) {
        offset = serverTime - System.currentTimeMillis();
    }
}
