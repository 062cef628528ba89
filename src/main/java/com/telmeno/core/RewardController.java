/*
 * Interface a reward view uses to close itself, open a protocol, learn how it appeared and end its
 * page.
 */
package com.telmeno.core;

/** The host of a reward pop-up (its dialog or page). */
public interface RewardController {

    void requestClose();

    /** Opens what a recommend protocol names. */
    void handleJump(String protocol);

    /** Whether the pop-up came up by itself rather than by the user's tap. */
    boolean isAutoPop();

    void finishPage();
}
