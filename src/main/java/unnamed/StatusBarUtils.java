/*
 * Status bar helpers for height, color, light icons, translucency and fullscreen, each branching
 * on the API level. The height is resolved once and cached in a static field, trying reflection,
 * then a resource lookup, then a 36dp default. setStatusBarColor uses the window's own color
 * setting from Lollipop and a tint helper on KitKat.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

/**
 * StatusBarUtil
 */
public class StatusBarUtils {

    /**
     * Shared by all calls: a value of 0 or less means not yet resolved, and once it is positive it
     * is returned without recomputing.
     */
    private static int cachedStatusBarHeight = 0;

/*****************************************************************************
 *                                    Public-methods
 *****************************************************************************/

    public static void setLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View mDecorView = activity.getWindow().getDecorView();
            // The flag is OR-ed in so that other visibility flags stay set; below API 23 this flag
            // does not exist and nothing changes.
            mDecorView.setSystemUiVisibility(mDecorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static int getStatusBarHeight(Resources res) {
        // Null resources skip the cache entirely and return the default without storing it.
        if (res == null)
            return getDefaultStatusBarHeight();
        // getStatusBarHeightFromReflection
        if (cachedStatusBarHeight <= 0) {
            try {
                // A class is loaded by name and instantiated, and a field's value is parsed as a
                // dimension resource id; any failure is printed and the next step is tried.
                final Class<?> c = Class.forName(StringDecoder.decode(""));
                final Object obj = c.newInstance();
                final Field field = c.getField(StringDecoder.decode(""));
                cachedStatusBarHeight = res.getDimensionPixelSize(Integer.parseInt(field.get(obj).toString()));
            } catch (Exception e) {
                // Could not get real Field value
                e.printStackTrace();
            }
        }
        // getStatusBarHeightFromResources
        if (cachedStatusBarHeight <= 0) {
            // The resource lookup returns -1 when nothing is found, which leaves the cache
            // unresolved for the default step below.
            cachedStatusBarHeight = getStatusBarHeightFromResources(res);
        }
        // getDefaultStatusBarHeight
        if (cachedStatusBarHeight <= 0) {
            // Storing the default means later calls also skip the lookups.
            cachedStatusBarHeight = getDefaultStatusBarHeight();
        }
        return cachedStatusBarHeight;
    }

    /**
     * Sets the view's height to the status bar height.
     *
     * @param v statusBar view
     */
    public static void applyStatusBarHeight(Context context, View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            // The height is computed and cached even when the view has no layout params to apply
            // it to.
            int statusBarHeight = getStatusBarHeight(context.getResources());
            if (layoutParams != null) {
                layoutParams.height = statusBarHeight;
                v.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * light mode
     *
     * @param lightMode  {true : light mode; false : dark mode}
     */
    public static void setStatusBarColor(@NonNull Activity activity, boolean lightMode, int colorFromM, int colorBelowM) {
        Window localWindow = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            localWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // This call replaces all visibility flags, which is why setLightStatusBar runs
            // afterwards and ORs its flag onto these; translucency is cleared and bar backgrounds
            // enabled so the chosen color can show.
            localWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            localWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                localWindow.setStatusBarColor(colorFromM);
                if (lightMode)
                    setLightStatusBar(activity);
            } else {
                // Lollipop can color the bar but has no dark-icon flag, so colorBelowM is used and
                // lightMode is ignored.
                localWindow.setStatusBarColor(colorBelowM);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat the bar is made translucent and a tint helper paints colorBelowM; any
            // error from the helper is ignored.
            localWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            try {
                StatusBarTintHelper mTintManager = new StatusBarTintHelper(activity);
                mTintManager.setStatusBarVisible(true);
                mTintManager.setBarColor(colorBelowM);
            } catch (Exception e) {
            }
        }
    }

    public static void setStatusBarTransparent(Activity activity, boolean darkMode) {
        if (activity == null) {
            return;
        }
        // In dark mode the bar is transparent everywhere without light icons; otherwise, from API
        // 23 it is transparent with dark icons, and below that it is 0x33000000, black at about
        // 20% alpha (0x33 is 51 of 255).
        setStatusBarColor(activity, !darkMode, 0, darkMode ? 0 : 0x33000000);
    }

    public static void setWindowFullscreen(Window window) {
        // Below KitKat the status bar is hidden by fullscreen; from KitKat it is made translucent
        // instead, so content draws beneath it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

/*****************************************************************************
 *                                    Private-methods
 *****************************************************************************/

    //  statusBarHeight default 36dp
    private static int getDefaultStatusBarHeight() {
        return DimensionUtils.dp2px(36.0F);
    }

    private static int getStatusBarHeightFromResources(Resources res) {
        final int resourceId = res.getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
        // getIdentifier returns 0 when the resource is not found, which is mapped to -1.
        return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : -1;
    }
}
