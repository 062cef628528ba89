/*
 * A process-wide singleton, built with double-checked locking on a volatile field, that remembers
 * the tag of the video ad now playing and logs it at show and at finish.
 */
package com.telmeno.core.adcore.ad.controller;

import android.content.Context;

import com.telmeno.core.base.utils.log.LogUtils;

/**
 * The shows of the app's video ads: the tag the caller gave the ad now playing, until its video ends.
 */
public class AdShowController {
    private static volatile AdShowController instance;
    private String playingTag;

    private AdShowController() {
    }

    public static AdShowController getInstance(Context context) {
        if (instance == null) {
            synchronized (AdShowController.class) {
                if (instance == null) {
                    instance = new AdShowController();
                }
            }
        }
        return instance;
    }

    /** A video ad of the caller's tag is shown. */
    public void onAdShow(String tag) {
        // A new show overwrites the earlier tag even without a finish in between.
        playingTag = tag;
        LogUtils.logd(null, tag);
    }

    /** The video shown has ended. */
    public void onAdFinish() {
        // Logs the current tag and then clears it, so a second finish in a row logs null.
        LogUtils.logd(null, playingTag);
        playingTag = null;
    }
}
