/*
 * Robolectric tests for the start activity, which shows a ChooseClientDialog on setup. One test
 * checks that OK does nothing until a server is picked. It also checks that a pick is saved to
 * AppGlobalData, opens PassCheckActivity and is pre-checked on the next start. The other test
 * checks that the device-id button shows the stubbed Android id in an alert.
 */
package com.quavonex.hongbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.guoyuan.zjgy.R;
import com.quavonex.hongbao.data.AppGlobalData;
import com.quavonex.hongbao.view.ChooseClientDialog;
import com.quavonex.hongbao.view.PassCheckActivity;
import com.telmeno.core.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Runs the full lifecycle and returns the newest dialog, failing the test unless it is a
     * ChooseClientDialog that is showing.
     */
    private Dialog start(ActivityController<AppActivity> controller) {
        controller.setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChooseClientDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void choosingServerSavesItAndOpensGamePage() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        Dialog dialog = start(controller);
        // Cleared so that the later equality proves the click set the value.
        AppGlobalData.serverUrl = null;

        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue("OK with nothing picked keeps the dialog", dialog.isShowing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        dialog.findViewById(R.id.btn_wwcs).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("http://www.game-server.example/MiniXiaoChu2/data/", AppGlobalData.serverUrl);
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PassCheckActivity.class.getName(), next.getComponent().getClassName());

        // A second activity instance reads the saved choice back, so its dialog opens with the
        // same radio button checked.
        Dialog again = start(Robolectric.buildActivity(AppActivity.class));
        assertTrue(((RadioButton) again.findViewById(R.id.btn_wwcs)).isChecked());
        // one SDK start for both pages: the usage-time tracker's, the statistics cache's and the gate's callbacks
        List<?> callbacks = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
        assertEquals(3, callbacks.size());
    }

    @Test
    public void deviceIdButtonShowsAndroidId() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        // Stubbed before setup so the activity reads this id.
        SdkTestSupport.setDeviceAndroidId(controller.get(), "a1b2c3d4");
        Dialog dialog = start(controller);
        dialog.findViewById(R.id.btn_mdevid).performClick();
        // Idling the main looper runs any work the click posted before the latest dialog is read.
        ShadowLooper.idleMainLooper();
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("a1b2c3d4", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
    }
}
