/*
 * Four operations: a block check, two ways to start play that report through a PlayCallback, and a
 * login dialog whose events go to a LoginDialogView.
 */
package unnamed;

import com.telmeno.core.api.PlayCallback;
import com.telmeno.core.login.dialogs.LoginDialogView;

/** What the anti-addiction gate asks of its controller. */
public interface AddictionController {

    boolean isBlocked();

    /** Starts play for a restricted player, within the player's limits. */
    void continueLaunch(PlayCallback callback);

    /** Starts play. */
    void proceed(PlayCallback callback);

    /** Shows the game-account login dialog; what happens in it is told to the listener. */
    void showLoginDialog(LoginDialogView listener, String deviceId, String userId);
}
