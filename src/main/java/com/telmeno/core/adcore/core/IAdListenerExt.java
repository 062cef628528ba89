/*
 * Extends AdListener with callbacks that carry detail objects; like the base, all are empty
 * defaults, so implementers pick only what they need.
 */
package com.telmeno.core.adcore.core;

import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.adcore.core.bean.ExtraRewardInfo;

/** A listener that also hears the error of a failed show or reward, and extra rewards. */
public interface IAdListenerExt extends AdListener {

    /**
     * An overload beside the no-argument onAdShowFailed, which the base listener still declares.
     */
    default void onAdShowFailed(ErrorInfo errorInfo) {
    }

    default void onStimulateFail(ErrorInfo errorInfo) {
    }

    default void onAdExtraReward(ExtraRewardInfo extraRewardInfo) {
    }
}
