/*
 * Single-method hook that AntiAddiction.checkAndLogin takes as its callback.
 */
package com.telmeno.core.api;

/** Starts play once the anti-addiction gate lets the game start. */
public interface PlayCallback {
    void onPlay();
}
