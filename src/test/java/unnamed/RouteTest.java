/*
 * Checks how RouteHelper dispatches JSON routes from a started app: a launch route starts the main
 * activity in a new task, and a dialog route opens nothing. FallbackRouter is called directly to
 * check that it handles neither a dialog route nor text that is not JSON. A second test opens the
 * general dialog through the support service and reads its title. An @After hook clears the
 * page-entry source that routing records statically on StatisticsManager.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.quavonex.hongbao.AppActivity;
import com.telmeno.core.SdkTestSupport;
import com.telmeno.core.statistics.StatisticsManager;
import com.telmeno.core.base.common.ad.SceneAdPath;
import com.telmeno.core.base.services.ISupportService;
import com.telmeno.core.base.services.ModuleService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    private static final String DIALOG_ROUTE = "{\"\":{\"\":\"home\"}}";

    @After
    public void forgetEnterFrom() {
        // a route records where the next page is entered from: keep it out of other tests
        StatisticsManager.pageEnterFrom = null;
    }

    @Test
    public void routesOpenActivityButNotDialogAndEndInFallback() {
        AppActivity app = SdkTestSupport.startApp();
        // Dialogs left from starting the app are cleared, so a null latest dialog below speaks
        // only for the dialog route.
        ShadowDialog.reset();

        // a route asking to launch the app opens its main activity, in a new task
        RouteHelper.dispatchRoute(app, "{\"\":{\"\":true}}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        // The new-task flag is tested as a bit, since other flags may also be set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // the handlers' kinds are hidden (blank) in the source and a blank kind is refused: the dialog
        // (and activity, web page) routes all go to the fallback, which no handler takes
        RouteHelper.dispatchRoute(app, DIALOG_ROUTE);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The fallback returns false for the dialog route as well as for text that is not JSON.
        assertFalse(FallbackRouter.route(app, DIALOG_ROUTE));
        assertFalse(FallbackRouter.route(app, "not json"));
    }

    @Test
    public void generalDialogShowsForItsSource() {
        AppActivity app = SdkTestSupport.startApp();
        // The source passed, "home", becomes the dialog's title.
        ModuleService.getService(ISupportService.class).LaunchGeneralDialog(app, 1, "home", new SceneAdPath("e", "s"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("home", shadowOf(dialog).getTitle().toString());
    }
}
