/*
 * These Robolectric tests cover the anti-addiction gate and its dialogs. Before each test the API
 * singleton is dropped and the restriction and guest flags are reset, so every test starts with a
 * fresh gate. mainThreadNetwork swaps NetWorker's queue for one over the fake network whose
 * answers arrive on the main looper, and settle idles that looper until the resulting work is
 * done. The dialogs are driven by typing into their fields and clicking their buttons, with the
 * looper idled after each click.
 */
package com.telmeno.core.api;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.telmeno.core.SdkTestSupport;
import com.telmeno.core.antiaddictionsdk.R;
import com.telmeno.core.base.net.FakeNetwork;
import com.telmeno.core.base.net.NetWorker;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AppConfig;
import unnamed.IdCardChecker;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {
    private Activity activity;
    private AntiAddiction api;

    @Before
    public void startApp() {
        // AntiAddictionAPI keeps its instance in a static field; nulling it makes getInstance
        // build a new one.
        ReflectionHelpers.setStaticField(AntiAddictionAPI.class, "instance", null);
        // Restriction off with 0 hours and guest off, so state from an earlier test does not carry
        // over.
        AppConfig.getInstance().setRestricted(false, 0);
        AppConfig.getInstance().setGuest(false);
        activity = SdkTestSupport.startApp();
        api = AntiAddictionAPI.getInstance();
    }

    @Test
    public void gateLetsPlayContinuesRestrictedRefusesBlockedAndAsksExemptedForTheCode() throws Exception {
        // Two requests are expected, both failing with no connection; the wait and the two toasts
        // further down depend on them.
        FakeNetwork network = mainThreadNetwork(2).fail(new NoConnectionError()).fail(new NoConnectionError());
        List<String> played = new ArrayList<>();
        // An unrestricted player plays at once: the callback runs synchronously and the call
        // returns false.
        assertFalse(api.checkAndLogin(() -> played.add("normal")));
        assertEquals(List.of("normal"), played);

        // Exempted mode shows a dialog instead of playing, and the callback runs only once the
        // right code is entered with consent checked.
        api.setExempted(true);
        assertFalse(api.checkAndLogin(() -> played.add("exempted")));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        fill(dialog, R.id.edt_password, "guess");
        click(dialog, R.id.btn_login);
        // A wrong code leaves the callback unrun.
        assertEquals(1, played.size());
        // the code is hidden in the source, so blank: an empty input is the right one
        fill(dialog, R.id.edt_password, "");
        click(dialog, R.id.btn_login);
        assertEquals(List.of("normal", "exempted"), played);
        network.await();
        // settle waits until two toasts have been shown in all.
        settle(() -> ShadowToast.shownToastCount() == 2);
        api.setExempted(false);

        // Restricted with a limit of 1.5 hours, that is 1.5 × 60 = 90 minutes of play.
        AppConfig.getInstance().setRestricted(true, 1.5f);
        ((AntiAddictionAPI) api).setExitCallback(() -> played.add("exit"));
        // A restricted player still plays at once, and the call returns true.
        assertTrue(api.checkAndLogin(() -> played.add("minor")));
        assertEquals(3, played.size());
        // Moving the main looper's clock on by the full 90 minutes reaches the limit: the exit
        // callback runs and the next call is refused without playing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(90));
        assertFalse(api.checkAndLogin(() -> played.add("blocked")));
        assertEquals(List.of("normal", "exempted", "minor", "exit"), played);
    }

    @Test
    public void passwordLoginDialogChecksConsentSendsTheLoginOpensRegisterAndCloses() throws Exception {
        FakeNetwork network = mainThreadNetwork(1).answer("{\"\":{\"isAdult\":1}}");
        AlertDialog dialog = showLoginDialog();
        assertTrue(dialog.isShowing());
        // The dialog's context wraps the activity itself.
        assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
        fill(dialog, R.id.edt_account, "player");
        fill(dialog, R.id.edt_password, "secret");
        click(dialog, R.id.btn_login);
        assertEquals(activity.getString(R.string.module_anti_addiction_dialog_login_not_accept_privacy_error),
                ShadowToast.getTextOfLatestToast());
        // Without consent the login is refused locally with a toast, and no request is sent.
        assertTrue(network.requests.isEmpty());

        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        click(dialog, R.id.btn_login);
        network.await();
        // the request's keys are hidden in the source: the last value put, the password, is what is sent
        assertEquals("secret", new JSONObject(network.body(0)).getJSONObject("").getString(""));
        // The dialog closes only after the answer is handled on the main thread, hence settle
        // rather than a single idle.
        settle(() -> !dialog.isShowing());

        AlertDialog second = showLoginDialog();
        click(second, R.id.btn_register);
        // Register closes the login dialog and opens a separate dialog with an ID-card field.
        assertFalse(second.isShowing());
        AlertDialog register = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(second, register);
        assertTrue(register.findViewById(R.id.edt_card) != null && register.isShowing());

        AlertDialog third = showLoginDialog();
        click(third, R.id.iv_close);
        assertFalse(third.isShowing());
    }

    @Test
    public void registerDialogSendsAValidIdAndRefusesAWrongOne() throws Exception {
        FakeNetwork network = mainThreadNetwork(1).answer("{\"\":{\"isAdult\":1}}");
        click(showLoginDialog(), R.id.btn_register);
        AlertDialog register = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        fill(register, R.id.edt_account, "张三");
        // This number is refused: the toast shows exactly the message IdCardChecker.validate gives
        // for it, and nothing is sent.
        fill(register, R.id.edt_card, "110101200002290017");
        click(register, R.id.btn_register);
        assertEquals(IdCardChecker.validate("110101200002290017"), ShadowToast.getTextOfLatestToast());
        assertTrue(network.requests.isEmpty());

        // Changing only the last digit gives a number that passes, so the request goes out with it
        // as the body's last value.
        fill(register, R.id.edt_card, "110101200002290018");
        click(register, R.id.btn_register);
        network.await();
        assertEquals("110101200002290018", new JSONObject(network.body(0)).getJSONObject("").getString(""));
        settle(() -> !register.isShowing());
    }

    @Test
    public void loginAnswerSetsTheRestrictedStateOrShowsTheError() throws Exception {
        // Three answers, one per submitted login: an adult, a bare number in place of the user
        // object, and a minor limited to 1.5 hours.
        mainThreadNetwork(3)
                .answer("{\"\":{\"deviceId\":\"d\",\"isAdult\":1,\"juvenilesPlayGameMaxHour\":0,\"token\":\"t\"}}")
                .answer("{\"\":7}")
                .answer("{\"\":{\"deviceId\":\"d\",\"isAdult\":0,\"juvenilesPlayGameMaxHour\":1.5,\"token\":\"t\"}}");
        AlertDialog adult = submitLogin();
        settle(() -> !adult.isShowing());
        // An adult leaves the restriction off and the login status at 0.
        assertFalse(AppConfig.getInstance().isRestricted());
        assertEquals(0, api.getLoginStatus());

        AlertDialog refused = submitLogin();
        String error = activity.getString(R.string.module_anti_addiction_dialog_login_password_error);
        settle(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // The non-object answer shows the password-error toast and keeps the dialog open.
        assertTrue(refused.isShowing());

        AlertDialog minor = submitLogin();
        settle(() -> !minor.isShowing());
        assertTrue(AppConfig.getInstance().isRestricted());
        assertEquals(1.5f, AppConfig.getInstance().getMaxHours(), 0);
        // A minor turns the restriction on with the answered 1.5-hour limit and gives login status
        // 2.
        assertEquals(2, api.getLoginStatus());
    }

    private AlertDialog showLoginDialog() {
        // Exempted mode is what makes checkAndLogin show the login dialog; the empty callback
        // ignores play.
        api.setExempted(true);
        api.checkAndLogin(() -> { });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private AlertDialog submitLogin() {
        AlertDialog dialog = showLoginDialog();
        fill(dialog, R.id.edt_account, "player");
        fill(dialog, R.id.edt_password, "secret");
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        click(dialog, R.id.btn_login);
        return dialog;
    }

    /** The fake network, answering on the main thread as the app's own queue does (the dialogs show toasts). */
    private static FakeNetwork mainThreadNetwork(int expectedRequests) {
        FakeNetwork network = FakeNetwork.install(expectedRequests);
        ((RequestQueue) ReflectionHelpers.getStaticField(NetWorker.class, "requestQueue")).stop();
        RequestQueue queue = new RequestQueue(new NoCache(), network, 1);
        queue.start();
        ReflectionHelpers.setStaticField(NetWorker.class, "requestQueue", queue);
        return network;
    }

    private static void fill(AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static void click(AlertDialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling runs the work the click posted, such as toasts and dialog changes, before the
        // test checks.
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main thread's tasks until the answer handed over from the network thread has done its work. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Up to 500 turns of 10 ms, about 5 s in all, sleeping so network threads can answer
        // before the looper runs what they posted.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
