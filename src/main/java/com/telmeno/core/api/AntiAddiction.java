/*
 * Contract only: callers start it with init, route each game start through checkAndLogin, and read
 * the exemption, the login status and the notify and check switches it exposes.
 */
package com.telmeno.core.api;

import android.app.Activity;
import android.app.Application;

/**
 * The anti-addiction gate: starts with the app, lets a game start or refuses it, and tells the player's state.
 */
public interface AntiAddiction {

    void init(Application application);

    /** Gates a game start; the callback runs once play may start. */
    boolean checkAndLogin(PlayCallback callback);

    boolean isExempted();

    Activity getCurrentActivity();

    void setExempted(boolean exempted);

    ExitCallback getExitCallback();

    /** 0: a normal user, 1: a guest, 2: a restricted (minor) user. */
    int getLoginStatus();

    boolean isNotifyEnabled();

    boolean isCheckEnabled();
}
