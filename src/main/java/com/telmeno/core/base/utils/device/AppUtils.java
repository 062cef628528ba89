/*
 * Static Android helpers built around PackageManager and activity launching. They read installed
 * packages, icons, labels and versions, find the current process name, and build and start intents
 * for installing a file, opening a browser or store page, the camera, the dialer and a settings
 * screen. Most lookups catch exceptions and return a default: null, 0, an empty string or false.
 * startActivitySafely is the shared launcher that turns a failed start into false. installTime
 * caches the first install time for the life of the process.
 */
package com.telmeno.core.base.utils.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.telmeno.core.base.utils.log.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.StringDecoder;

public class AppUtils {

    /**
     * 0 means not loaded yet, so a failed lookup is tried again on the next call.
     */
    private static long installTime = 0;

    /**
     * An intent is always returned. Data and type are set only when context is non-null and f is
     * an existing regular file; otherwise the intent has only its action and flags.
     * FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read a content URI.
     */
    public static Intent createInstallIntent(final Context context, final File f){
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (context != null && f.exists() && f.isFile()){
            Uri data;
            // A file URI is used when either the app's target SDK or the device is below API 24.
            // Otherwise FileProvider needs a provider whose authority is the package name plus the
            // fixed suffix, and it throws IllegalArgumentException if no such provider is
            // declared.
            if (context.getApplicationInfo().targetSdkVersion < 24 || Build.VERSION.SDK_INT < 24){
                data = Uri.fromFile(f);
            } else {
                data = FileProvider.getUriForFile(context,  context.getPackageName() + StringDecoder.decode(""), f);
            }
            intent.setDataAndType(data, StringDecoder.decode(""));
        }
        return intent;
    }

    /**
     * Returns null when context is null, and otherwise a list, which may be empty.
     */
    public static List<String> getAllInstallPackage(Context context){
        List<String> packs = null;


        if (context != null) {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
            packs = new ArrayList<>();
            for (PackageInfo packageInfo : packageInfos) {
                // Only collect non-system apps
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    packs.add(packageInfo.packageName);
                }
            }
        }
        return packs;
    }

    /**
     * A missing package or an OutOfMemoryError while loading the icon both give null; the error is
     * swallowed without logging.
     */
    public static Drawable getAppIcon(Context context, String packageName){
        Drawable drawable = null;
        if (context != null && packageName != null){
            try {
                PackageManager pm = context.getPackageManager();
                drawable = pm.getApplicationInfo(packageName, 0).loadIcon(pm);
            } catch (Exception e) {
                e.printStackTrace();
            }
            catch (OutOfMemoryError e){

            }

        }
        return drawable;
    }

    /**
     * Has no try block, so exceptions from loadIcon reach the caller.
     */
    public static Drawable getAppIcon(Context context, ApplicationInfo applicationInfo){
        Drawable drawable = null;
        if (context != null && applicationInfo != null){
            PackageManager pm = context.getPackageManager();
            drawable = applicationInfo.loadIcon(pm);
        }
        return drawable;
    }

    /**
     * Returns the icon resource id, which is only valid against the other package's resources; 0
     * means none or a failed lookup.
     */
    public static int getAppIconRes(Context context, String packageName){
        int icon = 0;
        if (context != null && packageName != null){
            try {
                PackageManager pm = context.getPackageManager();
                icon = pm.getApplicationInfo(packageName, 0).icon;
            } catch (Exception e) {
                e.printStackTrace();
            }
            catch (OutOfMemoryError e){

            }

        }
        return icon;
    }

    /**
     * There is no null check, but the NullPointerException from a null context or name is caught,
     * so the result is "".
     */
    public static String getAppName(Context context, String packageName){
        String name = "";
        try {
            PackageManager pm = context.getPackageManager();
            name = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    public static String getAppName(Context context, ApplicationInfo info){
        String name = "";
        if (context != null && info != null) {
            PackageManager pm = context.getPackageManager();
            CharSequence cs = info.loadLabel(pm);
            if (cs != null){
                name = cs.toString();
            }
        }
        return name;
    }

    /**
     * Uses the int versionCode field and returns 0 when the package is not found.
     */
    public static int getAppVersionCode(Context context, String packageName){
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getAppVersionName(Context context, String packageName){
        String versionName = "";
        try {
            // PackageInfo.versionName can itself be null when the package sets none, so callers
            // can get null as well as "".
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static Drawable getComponentIcon(Context context, ComponentName componentName){
        Drawable drawable = null;
        if (context != null && componentName != null) {
            try {
                PackageManager pm = context.getPackageManager();
                drawable = pm.getActivityIcon(componentName);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {

            }

        }
        return drawable;
    }

    /**
     * Tries three sources in order: Application.getProcessName on API 28 and above, then a file
     * built from the pid, then ActivityManager's list of running processes.
     */
    public static String getCurProcessName(Context context) {

        if (Build.VERSION.SDK_INT >= 28) {
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName))
                return processName;
        }

        try {
            File cmdlineFile = new File(StringDecoder.decode("") + android.os.Process.myPid() + StringDecoder.decode(""));
            BufferedReader reader = new BufferedReader(new FileReader(cmdlineFile));
            // readLine returns null for an empty file; the NullPointerException from trim is
            // caught, and the method moves on to the ActivityManager lookup.
            String s = reader.readLine().trim();
            reader.close();

            if (!TextUtils.isEmpty(s))
                return s;
        } catch (Exception e) {
            e.printStackTrace();
        }

        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        List<ActivityManager.RunningAppProcessInfo> processes=mActivityManager.getRunningAppProcesses();
        // If the list is non-null but has no entry for this pid, the result is null and the
        // reflection fallback is not tried; that fallback runs only when the list itself is null.
        if (null != processes) {
            for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
            return null;
        } else {
            return getCurrentProcessNameByActivityThread();
        }
    }

    /**
     * Loads a class by name without initialising it and invokes a declared no-argument method with
     * a null receiver, so the method must be static. Only a String result is kept, and any
     * Throwable gives null.
     */
    public static String getCurrentProcessNameByActivityThread() {
        String processName = null;
        try {
            @SuppressWarnings("rawtypes")
            Class activityThread = Class.forName(StringDecoder.decode(""), false, Application.class.getClassLoader());
            Method method = activityThread.getDeclaredMethod(StringDecoder.decode(""));
            method.setAccessible(true);
            Object obj = method.invoke(null);
            if (obj instanceof String) {
                processName = (String) obj;
            }
        } catch (Throwable e) {
        }

        return processName;
    }

    /**
     * Also null when the package has no launcher activity, since getLaunchIntentForPackage returns
     * null in that case.
     */
    public static Intent getIntentForPkgname(String pkgname, Context context) {
        if (pkgname == null || context == null)
            return null;
        PackageManager packageManager = context.getPackageManager();
        return packageManager.getLaunchIntentForPackage(pkgname);
    }

    public static String getSdcardDir() {
        String sdcard = null;
        // The storage path is returned only when the storage state equals the fixed string,
        // ignoring case; otherwise null.
        if (Environment.getExternalStorageState().

                equalsIgnoreCase(StringDecoder.decode(""))) {
            sdcard = Environment.getExternalStorageDirectory().

                    toString();
        }
        return sdcard;
    }

    /**
     * Only the first install time is cached and returned; the last update time is only logged.
     */
    public static long getUserInstallTime(Context context){
        if (installTime != 0){
            return installTime;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            long lastUpdateTime = packageInfo.lastUpdateTime;
            LogUtils.logd(StringDecoder.decode(""),  StringDecoder.decode("") + firstInstallTime + StringDecoder.decode("")
                    + lastUpdateTime);
            installTime = firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installTime;
    }

    /**
     * Returns false for a null url or when startActivity throws. NEW_TASK is needed because w may
     * not be an Activity.
     */
    public static boolean gotoBrowser(Context w, String url) {
        boolean result = false;

        if (url == null) {
            return result;
        }
        Uri uri = Uri.parse(url);
        if (uri != null) {
            Intent intent = new Intent(StringDecoder.decode(""), uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                w.startActivity(intent);
                result = true;
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * When the permission is granted the intent is started directly, so a missing handler throws
     * to the caller. Otherwise a permission request is made with code 1001, which comes back in
     * the Activity's permission callback, and only if context is an Activity; any other context
     * does nothing.
     */
    public static void gotoCamera(Context context) {
        if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{ StringDecoder.decode("") }, 1001);
            }
        }
    }

    /**
     * Tries two URIs built from pn with different fixed prefixes. The second is used only if no
     * activity resolves the first, and if neither resolves nothing starts.
     */
    public static void gotoGooglePlay(Context w, String pn) {
        Uri uri = Uri.parse(StringDecoder.decode("") + pn);
        Intent i = new Intent(StringDecoder.decode(""));
        i.setData(uri);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (i.resolveActivity(w.getPackageManager()) != null) {
            startActivitySafely(w, i);
        } else {
            i.setData(Uri.parse(StringDecoder.decode("") + pn));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (i.resolveActivity(w.getPackageManager()) != null) {
                startActivitySafely(w, i);
            }

        }
    }

    /**
     * Starts with the application context, which works because createInstallIntent sets NEW_TASK.
     * Returns false if the start throws, for example when no activity handles the intent.
     */
    public static boolean gotoInstall(Context context, File file){
        Intent intent = createInstallIntent(context, file);
        return startActivitySafely(context.getApplicationContext(), intent);
    }

    /**
     * Same two-step fallback as gotoGooglePlay, using this app's own package name.
     */
    public static void gotoMarketRate(Context w) {
        String pn = w.getPackageName();
        Uri uri = Uri.parse(StringDecoder.decode("") + pn);
        Intent i = new Intent(StringDecoder.decode(""));
        i.setData(uri);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (i.resolveActivity(w.getPackageManager()) != null) {
            startActivitySafely(w, i);
        } else {
            i.setData(Uri.parse(StringDecoder.decode("") + w.getPackageName()));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (i.resolveActivity(w.getPackageManager()) != null) {
                startActivitySafely(w, i);
            }

        }

    }

    /**
     * Unlike the other launchers this calls startActivity directly, so failures reach the caller.
     */
    public static void gotoPhoneCall(Context context){
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void gotoUsageSetting(Context context){
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }

    /**
     * Sends an explicit intent for the component and returns true when at least one activity
     * resolves it. Null arguments and query errors give false.
     */
    public static boolean isActivity(Context context,ComponentName componentName){
        boolean ret = false;
        if (context == null || componentName == null){
            return ret;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent();
            intent.setComponent(componentName);
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent,0);
            if (resolveInfos != null && !resolveInfos.isEmpty()){
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * getPackageInfo throws for an unknown package; the exception is swallowed, leaving info null,
     * so the result is false.
     */
    public static boolean isAppInstall(Context context, String pkgname){
        if (context == null || pkgname == null){
            return false;
        }
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(pkgname, 0);
        } catch (Exception e) {
        }
        return info != null;
    }

    /**
     * Builds an intent from a fixed action and URI and returns true when some activity can handle
     * it.
     */
    public static boolean isInstallAlipay(Context paramContext)
    {
        Uri uri = Uri.parse(StringDecoder.decode(""));
        Intent intent = new Intent(StringDecoder.decode(""), uri);
        ComponentName componentName = intent.resolveActivity(paramContext.getPackageManager());
        if (componentName != null) {
            return true;
        }
        return false;
    }

    /**
     * Any exception from startActivity, including one caused by the package having no launch
     * intent, gives false.
     */
    public static boolean launchApp(Context context, String pkgname){
        boolean ret = false;
        try {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(pkgname));
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Shared launcher: any Exception from startActivity, such as ActivityNotFoundException, is
     * logged and turned into false.
     */
    public static boolean startActivitySafely(Context context, Intent intent){
        boolean ok = false;
        try {
            context.startActivity(intent);
            ok = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ok;
    }


}
