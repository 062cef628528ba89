/*
 * Gives every callback an empty default, so a caller overrides only the events it needs and
 * requires no adapter class.
 */
package com.telmeno.core.adcore.core;

/**
 * The caller's listener of one ad: its load result and what happens while it is shown.
 */
public interface AdListener {

    default void onAdLoaded() {
    }

    /** No loader of the position could load an ad. */
    default void onAdFailed(String msg) {
    }

    default void onAdShowed() {
    }

    /**
     * Carries no reason; IAdListenerExt adds an overload that takes the error.
     */
    default void onAdShowFailed() {
    }

    default void onAdClicked() {
    }

    default void onAdClosed() {
    }

    default void onVideoFinish() {
    }

    default void onSkippedVideo() {
    }

    default void onRewardFinish() {
    }

    default void onStimulateSuccess() {
    }
}
