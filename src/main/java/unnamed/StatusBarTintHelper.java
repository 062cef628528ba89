/*
 * Tints the status and navigation bars of an activity whose window is translucent by laying
 * coloured views over the decor view. The constructor reads translucency from the theme and the
 * window flags, measures the bars through SystemBarConfig, then adds a top view for the status bar
 * and a bottom or right view for the navigation bar. Each view starts hidden and semi-transparent
 * black. Callers then change colour and visibility through the setters, which only touch a view
 * that was created. A static initializer reads one value by reflection, and SystemBarConfig uses
 * it to override whether a navigation bar exists.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class StatusBarTintHelper {

    /**
     * Holds bar sizes measured once in the constructor from resources, theme and display metrics.
     * Every field is final, so values measured in one orientation stay fixed for the life of the
     * instance.
     */
    public static class SystemBarConfig {
        private static final String statusBarHeightRes = StringDecoder.decode("");
        private static final String navBarHeightPortraitRes = StringDecoder.decode("");
        private static final String navBarHeightLandscapeRes = StringDecoder.decode("");
        private static final String navBarWidthRes = StringDecoder.decode("");
        private static final String showNavBarRes = StringDecoder.decode("");
        private final int statusBarHeight;
        private final int actionBarHeight;
        private final boolean hasNavBar;
        private final int navBarHeight;
        private final int navBarWidth;
        private final boolean isPortrait;
        private final boolean translucentStatus;
        private final boolean translucentNav;
        private final float smallestWidthDp;

        /**
         * Get the smallest width in dp covering the whole screen.
         */
        @SuppressLint("NewApi")
        private float computeSmallestWidthDp(Activity activity) {
            // Real metrics on API 17 and later include the system bar areas, while older versions
            // fall back to the usable area. A 1080 by 1920 pixel screen at density 3.0 gives 360
            // by 640 dp and returns 360.
            DisplayMetrics dm = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            } else {
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            }
            float widthDp = dm.widthPixels / dm.density;
            float heightDp = dm.heightPixels / dm.density;
            return Math.min(widthDp, heightDp);
        }

        /**
         * Get the height of the action bar of the current theme.
         *
         * @param context
         * @return The height of the action bar (in pixels).
         */
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int getActionBarHeight(Context context) {
            // Stays 0 below API 14. Otherwise it resolves the theme's actionBarSize attribute and
            // converts that dimension to pixels for the current display.
            int result = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                TypedValue tv = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
                result = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            }
            return result;
        }

        private int getDimenByName(Resources r, String name) {
            // getIdentifier returns 0 when no resource of that name exists, so a missing dimension
            // yields 0 pixels instead of an exception.
            int resourceId = r.getIdentifier(name, StringDecoder.decode(""), StringDecoder.decode(""));
            return resourceId > 0 ? r.getDimensionPixelSize(resourceId) : 0;
        }

        /**
         * Get the height of the navigation bar for the current orientation.
         *
         * @param context
         * @return The height of the navigation bar (in pixels), 0 if there is none.
         */
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int getNavBarHeight(Context context) {
            int result = 0;
            Resources res = context.getResources();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Portrait and landscape read different dimension names, so isPortrait must
                // already be set when this runs. Without a navigation bar, or below API 14, the
                // height is 0.
                if (hasNavBarKey(context)) {
                    return getDimenByName(res, isPortrait ? navBarHeightPortraitRes : navBarHeightLandscapeRes);
                }
            }
            return result;
        }

        /**
         * Get the width of the navigation bar.
         *
         * @param context
         * @return The width of the navigation bar (in pixels), 0 if there is none.
         */
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int getNavBarWidth(Context context) {
            int result = 0;
            Resources res = context.getResources();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (hasNavBarKey(context)) {
                    // Width comes from a single dimension name in either orientation, and it is 0
                    // when hasNavBarKey reports no bar.
                    return getDimenByName(res, navBarWidthRes);
                }
            }
            return result;
        }

        /**
         * Whether the device shows a navigation bar.
         *
         * @param con
         * @return
         */
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private boolean hasNavBarKey(Context con) {
            // Starts as true, so a match with the second fixed string below keeps the bar even if
            // the resource says otherwise.
            boolean result = true;
            Resources res = con.getResources();
            int resourceId = res.getIdentifier(showNavBarRes, StringDecoder.decode(""), StringDecoder.decode(""));
            if (resourceId != 0) {
                boolean hasNav = res.getBoolean(resourceId);
                // the system property may override the resource value
                String navBarOverride = StatusBarTintHelper.systemPropertyValue;
                // systemPropertyValue is compared with two fixed strings. A match with the first
                // forces false, and anything other than the second takes the resource value,
                // including null when the static lookup failed.
                if (StringDecoder.decode("").equals(navBarOverride)) {
                    result = false;
                } else {
                    String navBarOverrideRs = StatusBarTintHelper.systemPropertyValue;
                    if (!StringDecoder.decode("").equals(navBarOverrideRs)) {
                        result = hasNav;
                    }
                }
                return result;
            }
            // With no such boolean resource, the bar is assumed present exactly when the device
            // has no permanent menu key.
            return !ViewConfiguration.get(con).hasPermanentMenuKey();
        }

        /**
         * Get the height of the navigation bar.
         *
         * @return The height of the navigation bar (in pixels).
         */
        public int navBarHeightValue() {
            return navBarHeight;
        }

        /**
         * Get the width of the navigation bar.
         *
         * @return The width of the navigation bar (in pixels).
         */
        public int navBarWidthValue() {
            return navBarWidth;
        }

        /**
         * Get the height of the system status bar.
         *
         * @return The height of the status bar (in pixels).
         */
        public int statusBarHeightValue() {
            return statusBarHeight;
        }

        /**
         * Whether the device has a navigation bar.
         *
         * @return True if the navigation bar height is greater than zero.
         */
        public boolean hasNavBarValue() {
            return hasNavBar;
        }

        /**
         * True for portrait orientation or for a smallest width of at least 600 dp. A 360 dp phone
         * in landscape gives false, which makes addNavBarView use the right-side layout.
         */
        public boolean isTablet() {
            return smallestWidthDp >= 600 || isPortrait;
        }

        private SystemBarConfig(Activity activity, boolean translucentStatusBar, boolean traslucentNavBar) {
            Resources res = activity.getResources();
            int orientation = res.getConfiguration().orientation;
            // Orientation is set first because getNavBarHeight, called a few steps later, reads
            // isPortrait to pick the dimension name.
            isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
            smallestWidthDp = computeSmallestWidthDp(activity);
            statusBarHeight = getDimenByName(res, StringDecoder.decode(""));
            actionBarHeight = getActionBarHeight(activity);
            navBarHeight = getNavBarHeight(activity);
            navBarWidth = getNavBarWidth(activity);
            // hasNavBar rests on the measured height, so a bar whose dimension resource is missing
            // or 0 counts as absent even when hasNavBarKey said yes.
            hasNavBar = (navBarHeight > 0);
            translucentStatus = translucentStatusBar;
            translucentNav = traslucentNavBar;
        }
    }

    /**
     * Filled once when the class loads. It stays null below API 19 or when the reflective lookup
     * throws.
     */
    private static String systemPropertyValue;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // Looks up a class by name and calls one of its declared static methods with a
                // single fixed String argument, keeping the returned string. Any Throwable,
                // including a missing class or method, is caught and leaves the value null.
                Class<?> c = Class.forName(StringDecoder.decode(""));
                Method get = c.getDeclaredMethod(StringDecoder.decode(""), String.class);
                get.setAccessible(true);
                systemPropertyValue = (String) get.invoke(null, StringDecoder.decode(""));
            } catch (Throwable e) {
                systemPropertyValue = null;
            }
        }
    }

    private final SystemBarConfig config;
    private boolean translucentStatus;
    private boolean translucentNav;
    private boolean visible;

    private View navBarView;
    private View statusBarView;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public StatusBarTintHelper(Activity activity) {
        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent flags come from the theme attributes first. The array is recycled in
            // finally, so it is released even if reading throws.
            TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.windowTranslucentStatus, android.R.attr.windowTranslucentNavigation});
            try {
                translucentStatus = a.getBoolean(0, false);
                translucentNav = a.getBoolean(1, false);
            } finally {
                a.recycle();
            }
            WindowManager.LayoutParams winParams = win.getAttributes();
            // Window flags can only turn translucency on, so a bar counts as translucent when
            // either the theme or the flags ask for it.
            if ((winParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                translucentStatus = true;
            }
            if ((winParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
                translucentNav = true;
            }
        }
        // SystemBarConfig receives the flags before the no-bar check below, so it keeps the
        // navigation flag as originally read.
        config = new SystemBarConfig(activity, translucentStatus, translucentNav);
        // no navigation bar, then nothing to tint
        if (!config.hasNavBarValue()) {
            // This clearing must happen before addStatusBarView, which reads translucentNav for
            // the right margin. It also keeps setNavBarColor and setStatusBarVisible from touching
            // a nav view that is then never created.
            translucentNav = false;
        }
        if (translucentStatus) {
            addStatusBarView(activity, decorViewGroup);
        }
        if (translucentNav) {
            addNavBarView(activity, decorViewGroup);
        }
    }

    private void addNavBarView(Context context, ViewGroup decorViewGroup) {
        navBarView = new View(context);
        FrameLayout.LayoutParams params;
        // The tablet layout puts a full-width strip of navBarHeight at the bottom. Otherwise the
        // strip is navBarWidth wide along the right edge.
        if (config.isTablet()) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, config.navBarHeightValue());
            params.gravity = Gravity.BOTTOM;
        } else {
            params = new FrameLayout.LayoutParams(config.navBarWidthValue(), FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        }
        navBarView.setLayoutParams(params);
        // 0x99000000 is black at alpha 0x99, about 60 percent opaque. The view stays GONE until
        // setStatusBarVisible(true) is called.
        navBarView.setBackgroundColor(0x99000000);
        navBarView.setVisibility(View.GONE);
        decorViewGroup.addView(navBarView);// 将navigation bar加入根视图

    }

    private void addStatusBarView(Context context, ViewGroup decorViewGroup) {
        statusBarView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, config.statusBarHeightValue());
        params.gravity = Gravity.TOP;
        // On the right-side nav layout, the status tint stops short of the nav strip by its width,
        // so the two views do not overlap in the top-right corner.
        if (translucentNav && !config.isTablet()) {
            params.rightMargin = config.navBarWidthValue();
        }
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(0x99000000);
        statusBarView.setVisibility(View.GONE);
        decorViewGroup.addView(statusBarView);// 将status bar加入根视图

    }

    public void setNavBarColor(int color) {
        // The guard matters because navBarView exists only when translucentNav is true; without it
        // the call would hit a null view.
        if (translucentNav) {
            navBarView.setBackgroundColor(color);
        }
    }

    public void setStatusBarColor(int color) {
        if (translucentStatus) {
            statusBarView.setBackgroundColor(color);
        }
    }

    /**
     * Shows or hides both tint views together, each only if it was created, and stores the flag in
     * visible.
     */
    public void setStatusBarVisible(boolean visible) {
        this.visible = visible;
        if (translucentStatus) {
            statusBarView.setVisibility(!(visible) ? View.GONE : View.VISIBLE);
        }
        if (translucentNav) {
            navBarView.setVisibility(!(visible) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置上下边条的颜色.
     *
     * @param color
     */
    public void setBarColor(int color) {
        // Applies one colour to both bars. Either call does nothing for a bar that is not
        // translucent.
        setStatusBarColor(color);
        setNavBarColor(color);
    }


}
