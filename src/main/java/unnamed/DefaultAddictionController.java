/*
 * continueLaunch arms a one-shot timer on the main looper for the configured hours and then starts
 * play. When the timer fires, the controller is marked blocked and the exit callback runs.
 * showLoginDialog opens the password dialog with a DialogCallbacks that holds the caller's view,
 * device id and user id. Login and register both post JSON through send: success stores the
 * server's answer in AppConfig and closes the dialog, failure shows an error and tells the caller.
 * blocked only ever goes from false to true, so a block lasts for the life of the controller.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.api.PlayCallback;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.StarbabaServerError;
import com.telmeno.core.login.dialogs.AccountRegisterDialog;
import com.telmeno.core.login.dialogs.LoginDialogView;
import com.telmeno.core.login.dialogs.PasswordLoginDialog;
import com.telmeno.core.login.dialogs.RegisterDialogView;
import com.telmeno.core.net.decode.GameAccountLoginResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The anti-addiction gate's controller: starts play, blocks a restricted player once the day's hours are played,
 * and logs the player in (or registers them) with the server through the login and register dialogs; the
 * server's answer tells whether the player is a restricted minor.
 */
public class DefaultAddictionController extends BaseNetController implements AddictionController {
    private static final String TAG = StringDecoder.decode("");
    private static final String loginPath = StringDecoder.decode("");
    private static final String registerPath = StringDecoder.decode("");
    /**
     * One hour in milliseconds: 3,600,000.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    /**
     * Main-looper handler, so the block and the exit callback run on the UI thread whichever
     * thread called continueLaunch.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean blocked = false;

    public DefaultAddictionController() {
        super(AdStatsReporter.getContext());
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    @Override
    public boolean isBlocked() {
        return blocked;
    }

    @Override
    public void continueLaunch(PlayCallback callback) {
        // Hours may be fractional: 1.5 hours gives 5,400,000 ms, and the cast drops any fraction
        // of a millisecond.
        long allowed = (long) (AppConfig.getInstance().getMaxHours() * HOUR);
        // Each call posts another timer, and nothing here removes them.
        handler.postDelayed(() -> {
            blocked = true;
            AddictionLog.logEvent(TAG, StringDecoder.decode(""));
            AntiAddictionAPI.getInstance().getExitCallback().onExit();
        }, allowed);
        // Play starts at once; the timer only ends it later.
        proceed(callback);
    }

    @Override
    public void proceed(PlayCallback callback) {
        callback.onPlay();
    }

    @Override
    public void showLoginDialog(LoginDialogView listener, String deviceId, String userId) {
        // The dialog gets callbacks bound to this caller's view and ids; the caller's onShow is
        // sent right after show is called.
        PasswordLoginDialog.newInstance(new DialogCallbacks(listener, deviceId, userId)).show();
        listener.onShow();
    }

    /** Sets the player's state from the server's login answer. */
    private void onLoginAnswer(JSONObject data) {
        // Missing fields fall back to the opt defaults: empty text, 0, or 0 hours.
        GameAccountLoginResponse answer = new GameAccountLoginResponse();
        answer.setDeviceId(data.optString("deviceId"));
        answer.setIsAdult(data.optInt("isAdult"));
        answer.setJuvenilesPlayGameMaxHour((float) data.optDouble("juvenilesPlayGameMaxHour", 0));
        answer.setToken(data.optString("token"));
        AddictionLog.logInfo(TAG, answer.toString());
        // Any successful login or registration leaves guest mode.
        AppConfig.getInstance().setGuest(false);
        // The restriction is set when the answer is not adult, and it is stored together with the
        // server's hour limit.
        AppConfig.getInstance().setRestricted(!answer.getIsAdult(), answer.getJuvenilesPlayGameMaxHour());
    }

    /**
     * One object serves both dialogs, so registering from the login dialog reuses the same caller
     * view and ids.
     */
    private class DialogCallbacks implements PasswordLoginDialog.PasswordLoginListener, AccountRegisterDialog.RegisterListener {
        private final LoginDialogView listener;
        private final String deviceId;
        private final String userId;

        DialogCallbacks(LoginDialogView listener, String deviceId, String userId) {
            this.listener = listener;
            this.deviceId = deviceId;
            this.userId = userId;
        }

        @Override
        public void onLogin(LoginDialogView dialog, String userName, String password, boolean checkboxValue) {
            // Without the privacy box checked, nothing is sent and the dialog stays open showing
            // an error.
            if (!checkboxValue) {
                dialog.showPrivacyError();
                return;
            }
            // The caller's view is given the password before the request goes out.
            listener.onInput(password);
            send(loginPath, userName, password, dialog::dismissDialog, error -> {
                // A server error is shown as a password error; any other failure shows its own
                // text.
                if (error instanceof StarbabaServerError) {
                    dialog.showPasswordError();
                } else {
                    dialog.showMessage(error.toString());
                }
            });
        }

        @Override
        public void onRegister() {
            // Opens the register dialog with this same object as its listener.
            AccountRegisterDialog.newInstance(this).show();
        }

        @Override
        public void onRegisterSubmit(RegisterDialogView dialog, String userName, String code) {
            // the server's refusal carries its words; other failures tell what went wrong
            send(registerPath, userName, code, dialog::dismissDialog, error -> dialog.showErrorMessage(
                    error instanceof StarbabaServerError ? error.getMessage() : error.toString()));
        }

        @Override
        public void onTouristMode() {
            // Guest mode ends the flow as dismissed, without any request.
            AppConfig.getInstance().setGuest(true);
            listener.onDismiss();
        }

        @Override
        public void onClose() {
            listener.onCancel();
        }

        /**
         * Login and register post the same four fields; only the path differs, and the secret is
         * the password or the code.
         */
        private void send(String path, String name, String secret, Runnable done, Response.ErrorListener fail) {
            JSONObject json = new JSONObject();
            try {
                json.put(StringDecoder.decode(""), deviceId);
                json.put(StringDecoder.decode(""), userId);
                json.put(StringDecoder.decode(""), name);
                json.put(StringDecoder.decode(""), secret);
            } catch (JSONException e) {
                // A failure here is only printed, and the request is sent anyway.
                e.printStackTrace();
            }
            requestBuilder()
                    .Url(getUrl(path))
                    .Json(json)
                    .Success(response -> {
                        // The answer is stored first, then the dialog closes, and only then is the
                        // caller told of the dismiss, so it sees the new state.
                        onLoginAnswer(response);
                        done.run();
                        listener.onDismiss();
                    })
                    .Fail(error -> {
                        // The dialog shows its error first; then the caller is told.
                        fail.onErrorResponse(error);
                        listener.onError();
                    })
                    .Method(Request.Method.POST)
                    .build()
                    .request();
        }
    }
}
