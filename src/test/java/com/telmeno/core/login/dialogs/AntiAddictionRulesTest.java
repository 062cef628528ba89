/*
 * Checks anti-addiction rules with no network involved: IdCardChecker's validation of 18-character
 * identity numbers, the dialog retry when shown over a finishing activity, and the register dialog
 * refusing a form without consent or with missing fields. validate returns one message per kind of
 * failure, so the test compares messages to group bad inputs by the rule they break. Tests that
 * open dialogs clear AntiAddictionAPI's static instance before starting the app, so each one
 * begins with a fresh API object.
 */
package com.telmeno.core.login.dialogs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telmeno.core.SdkTestSupport;
import com.telmeno.core.antiaddictionsdk.R;
import com.telmeno.core.api.AntiAddictionAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.IdCardChecker;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionRulesTest {

    @Test
    public void idCardCheckerChecksFormBirthDateAndCheckDigit() throws Exception {
        assertEquals("", IdCardChecker.validate("11010519491231002X"));
        // A lowercase x as the last character is accepted like an uppercase X.
        assertEquals("", IdCardChecker.validate("11010519491231002x"));
        // 29 February 2000 passes because 2000 is a leap year.
        assertEquals("", IdCardChecker.validate("110101200002290018"));

        // A 17-character number, a 19-character one, and a letter where a digit belongs all return
        // the same format message.
        String form = IdCardChecker.validate("11010520000229001");
        assertFalse(form.isEmpty());
        assertEquals(form, IdCardChecker.validate("1101052000022900188"));
        assertEquals(form, IdCardChecker.validate("11010520000229001A"));

        // 29 February of a common year, and a birth day still to come
        String birth = IdCardChecker.validate("110101199902290018");
        assertFalse(birth.isEmpty());
        // A birth date in 2099 lies in the future and returns the same message as the impossible
        // date above.
        assertEquals(birth, IdCardChecker.validate("110101209901010017"));

        // Only the last character differs from the valid 110101200002290018, so this breaks the
        // check digit alone and gets a third, distinct message.
        String checkDigit = IdCardChecker.validate("110101200002290017");
        assertFalse(checkDigit.isEmpty());
        assertFalse(checkDigit.equals(birth) || checkDigit.equals(form));
    }

    @Test
    public void showingOnAFinishingActivityRetriesUpToTheLimitThenStops() {
        ReflectionHelpers.setStaticField(AntiAddictionAPI.class, "instance", null);
        Activity activity = SdkTestSupport.startApp();
        // The activity is already finishing when show is called, which is the case that drives the
        // retries checked below.
        activity.finish();
        BaseAntiDialog dialog = PasswordLoginDialog.newInstance(null);
        dialog.show();
        // Advancing the main looper by a minute of fake time runs every scheduled retry; the
        // counter stops at MAX_RETRY_TIMES and the dialog never shows.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(BaseAntiDialog.MAX_RETRY_TIMES, dialog.currentRetryTimes);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void registerDialogRefusesAnIncompleteFormOrOneWithoutConsent() {
        ReflectionHelpers.setStaticField(AntiAddictionAPI.class, "instance", null);
        Activity activity = SdkTestSupport.startApp();
        List<String> submitted = new ArrayList<>();
        // The listener records the code from any submit, so an empty list at the end proves
        // neither click got through.
        AccountRegisterDialog.newInstance(new AccountRegisterDialog.RegisterListener() {
            @Override
            public void onRegisterSubmit(RegisterDialogView dialog, String userName, String code) {
                submitted.add(code);
            }

            @Override
            public void onLogin(LoginDialogView dialog, String userName, String password, boolean checkboxValue) {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onTouristMode() {
            }
        }).show();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_card)).setText("110101200002290018");
        dialog.findViewById(R.id.btn_register).performClick();
        assertEquals(activity.getString(R.string.module_anti_addiction_dialog_login_not_accept_privacy_error),
                ShadowToast.getTextOfLatestToast());

        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        dialog.findViewById(R.id.btn_register).performClick();
        assertEquals(activity.getString(R.string.module_anti_addiction_dialog_register_error_info),
                ShadowToast.getTextOfLatestToast());
        assertTrue(submitted.isEmpty());
    }
}
