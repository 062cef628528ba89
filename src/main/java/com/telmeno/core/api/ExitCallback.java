/*
 * Single-method hook, handed out by AntiAddiction.getExitCallback.
 */
package com.telmeno.core.api;

/** Leaves the app when the anti-addiction gate ends play. */
public interface ExitCallback {
    void onExit();
}
