/*
 * Gathers facts about the device, its network, screen, locale and this app's package from Android
 * system services and settings, and returns them as strings, numbers or flags. Several lookups
 * keep their first result in static fields (IMEI, Android ID, MAC address, location, install time,
 * tablet flag, user agents), so later calls skip the system query; no method here resets those
 * fields, so a cached value holds for the rest of the process. Identifier lookups consult an
 * IModuleSceneAdService from ModuleService, which can supply a debug Android ID or switch Android
 * ID reads off. The two user-agent getters return null until initUserAgent has been called and its
 * background task has finished.
 */
package com.telmeno.core.base.utils.device;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import unnamed.StringDecoder;

public class Machine {

    /**
     * Evaluated once, when the class loads, from the API level of the running platform.
     */
    public static final boolean IS_SDK_ABOVE_KITKAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    /**
     * Null means "not looked up yet": an empty string is stored and stops later lookups, while a
     * lookup that leaves the local value null keeps this field null, so the next call tries again.
     */
    private static String imei = null;
    /**
     * Shared by getAndroidId and getDeviceAndroidId; getDeviceAndroidId stores whatever Settings
     * returns, so an empty result is also cached and stops further reads.
     */
    private static String androidId;
    /**
     * Any non-null result of getMac is kept here, including the empty string that the
     * network-interface path returns when nothing matches.
     */
    private static String mac = null;
    /**
     * Set as soon as initUserAgent schedules its task, not when the task completes.
     */
    private static boolean userAgentInitialized;
    private static String userAgentHttp;
    private static String userAgentWeb;
    /**
     * Holds {longitude, latitude} in that order, or null while no fix has been found.
     */
    private static double[] location;
    /**
     * Milliseconds since the epoch; 0 means "not read" or "read failed", so a failed read is
     * retried on the next call.
     */
    private static long installTime;
    private static boolean tablet;
    /**
     * Guards tablet, because false is a valid cached answer and cannot itself mean "not checked".
     */
    private static boolean tabletChecked;



    /**
     * Runs an external command whose text comes from StringDecoder and returns the first line of
     * its standard output, trimmed; it returns null if the process prints nothing or an
     * IOException is thrown.
     */
    private static String readMacFromShell() {
        // read current address from shell
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(StringDecoder.decode(""));
            InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(inputStreamReader);
            String line = "";
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    // Returning inside the try still runs the finally block, so the process is
                    // destroyed on every path, including this early exit.
                    return line.trim();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return null;
    }

    /**
     * Reads the address from the current Wi-Fi connection info. A null context gives "" but
     * missing connection info gives null, so getMac caches the first and retries after the second.
     */
    private static String getWifiMac(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""));
        WifiInfo wifiInfo = null;
        try {
            // A throwing lookup is caught and treated the same as missing connection info.
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wifiInfo == null) {
            return null;
        }
        String mac = wifiInfo.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            // Fixed-locale upper-casing keeps the result independent of the device's language
            // settings.
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }
    /**
     * Maps the active network to one of several encoded labels: one for Wi-Fi, one for GPRS/EDGE,
     * one shared by the UMTS-to-TD-SCDMA group, one for LTE, and a default for other mobile
     * subtypes. It returns "" when there is no manager, no active network or any exception.
     */
    public static String buildNetworkState(Context context) {
        String result = "";
        try {
            ConnectivityManager connectivity;
            connectivity = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
            if (connectivity == null) {
                return "";
            } else {
                NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                if (networkInfo == null) {
                    return "";
                }

                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    // The label is only chosen here; decoding happens once, at the return.
                    result = "";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    int networkType = networkInfo.getSubtype();
                    switch (networkType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            result = "";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            result = "";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            result = "";
                            break;
                        default:
                            result = "";
                            break;
                    }
                }
            }
        } catch (Exception er) {
            return "";
        }
        // Non-Wi-Fi, non-mobile types keep the initial "" and reach this decode unchanged.
        return StringDecoder.decode(result);
    }
    /**
     * Returns "" when the package lookup throws.
     */
    public static String buildVersion(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (Exception er) {
            er.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns 0 when the package lookup throws, so callers cannot tell a failure from a real
     * version code of 0.
     */
    public static int buildVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

        } catch (Exception er) {
            er.printStackTrace();
        }
        return versionCode;
    }



    /**
     * Looks for the interface whose name matches a decoded name, ignoring case, and formats each
     * hardware-address byte with a decoded pattern. It returns "" when no interface matches, the
     * address is null, or any exception is thrown, for example while iterating a null enumeration.
     */
    private static String getMacFromNetworkInterface() {
        String WIFI_INTER_FACE = StringDecoder.decode("");
        try {
            Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaceEnumeration.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                // A null element ends the whole search with "" instead of being skipped.
                if (networkInterface == null) {
                    return "";
                }
                if (networkInterface.getName().equalsIgnoreCase(WIFI_INTER_FACE)) {
                    byte[] bytes = networkInterface.getHardwareAddress();
                    if (bytes == null) {
                        return "";
                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (byte aByte : bytes) {
                            stringBuilder.append(String.format(StringDecoder.decode(""), aByte));
                        }
                        if (!TextUtils.isEmpty(stringBuilder)) {
                            // Removes the final character, which assumes each formatted byte ends
                            // with one separator character that is not wanted after the last byte.
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                        }
                        return stringBuilder.toString();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Check if the location setting is enabled .
     *
     * @return true if either of the two checked providers is enabled
     */
    private static boolean isLocationEnabled(Context context) {
        // The service name and both provider names come from decoded strings; the result is true
        // if either provider reports enabled.
        LocationManager locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(""));
        boolean gpsProviderEnabled = locationManager.isProviderEnabled(StringDecoder.decode(""));
        boolean networkProviderEnabled = locationManager.isProviderEnabled(StringDecoder.decode(""));
        return gpsProviderEnabled || networkProviderEnabled;
    }

    private static boolean isLargeScreen(Context context) {
        // Masks screenLayout down to its size bits, so both LARGE (3) and XLARGE (4) pass the >=
        // LARGE test, while NORMAL (2) fails.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    /**
     * Resolution order: in debug mode, a non-empty value from AndroidIdUtils keyed by the product
     * ID wins and is never cached; then the cached ID; then the disable switch, which returns ""
     * without caching; then a fresh device read. Because the debug check comes first, the debug
     * value is recomputed on every call.
     */
    public static String getAndroidId(Context context) {
        IModuleSceneAdService moduleSceneAdService = ModuleService.getService(IModuleSceneAdService.class);
        if (moduleSceneAdService != null && moduleSceneAdService.isDebug()) {
            String androidId = AndroidIdUtils.getAndroidId(context, moduleSceneAdService.getPrdId());
            if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            }
        }
        if (androidId != null){
            return androidId;
        }
        if (moduleSceneAdService != null && moduleSceneAdService.isDisableAndroidId()) {
            return "";
        }
        String deviceAndroidId = getDeviceAndroidId(context);
        if (!TextUtils.isEmpty(deviceAndroidId)) {
            Machine.androidId = deviceAndroidId;
        }
        return deviceAndroidId;
    }
    public static String getCnUser(Context context) {
        String operator = StringDecoder.decode("");
        try {
            if (context != null) {
                // Returns the SIM operator code; the decoded default is kept when the context is
                // null or any Throwable is raised.
                operator = ((TelephonyManager) context.getSystemService(StringDecoder.decode(""))).getSimOperator();
            }
        } catch (Throwable e) {
        }
        return operator;
    }
    /**
     * The cached value is checked before the disable switch, so once an ID has been cached,
     * disabling no longer hides it.
     */
    public static String getDeviceAndroidId(Context context) {
        if (androidId != null) {
            return androidId;
        }
        IModuleSceneAdService moduleSceneAdService = ModuleService.getService(IModuleSceneAdService.class);
        if (moduleSceneAdService != null && moduleSceneAdService.isDisableAndroidId()) {
            return "";
        }
        String deviceAndroidId = null;
        if (context != null) {
            // Reads the secure setting named by the decoded key and caches it even when empty; a
            // null context caches nothing and returns null.
            deviceAndroidId = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(""));
            androidId = deviceAndroidId;
        }
        return deviceAndroidId;
    }
    /**
     * Returns width, a decoded separator and height in pixels from getMetrics rather than
     * getRealMetrics, so areas used by system bars may be left out.
     */
    public static String getDisplay(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        return displayMetrics.widthPixels + StringDecoder.decode("") + displayMetrics.heightPixels;
    }

    public static int getDisplayHeight(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }


    public static int getDisplayWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * The hardware ID permission lint is suppressed here because the code checks permissions
     * itself.
     */
    @SuppressLint("HardwareIds")
    public static String getIMEI(Context context){
        // A cached value is returned at once, and a non-empty one is also logged.
        if (imei != null) {
            if (!TextUtils.isEmpty(imei)) {
                String msg = StringDecoder.decode("");
                msg = msg + imei;
                LogUtils.logi(StringDecoder.decode(""), msg);
            }
            return imei;
        }
        String deviceImei = null;
        IModuleSceneAdService sceneConfigService = ModuleService.getService(IModuleSceneAdService.class);
        // From API 29 onward no read is attempted; "" is stored in the cache, so later calls
        // return "" at once.
        if (Build.VERSION.SDK_INT >= 29){
            LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode(""));
            deviceImei = "";
        }else if (sceneConfigService.isOnlyPreInit() || ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            // API 26+ uses getImei, older levels use getDeviceId; a null answer becomes "" and is
            // cached.
            deviceImei = Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId();
            if (deviceImei == null) {
                deviceImei = "";
                LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                String msg = StringDecoder.decode("");
                msg = msg + deviceImei;
                LogUtils.logi(StringDecoder.decode(""), msg);
            }
        }

        imei = deviceImei;
        return deviceImei;
    }

    /**
     * Not cached: each call checks the permission again, returns the decoded default when it is
     * denied, and otherwise returns getSubscriberId as it is, which may be null.
     */
    public static String getIMSI(Context context){
        String imsi = StringDecoder.decode("");
        if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            imsi = tm.getSubscriberId();
        }
        return imsi;
    }

    public static long getInstallTime(Context context){
        // Only a positive value counts as cached, so a failed read stored as 0 is retried.
        if (installTime > 0){
            return installTime;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            installTime = packageManager.getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            installTime = 0;
        }
        return installTime;
    }
    public static double[] getLocation(Context context){

        if (location != null){
            return location;
        }
        // The check applies only on API 23+ and rejects only when both decoded permissions are
        // denied; either one being granted lets the lookup go on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(context,
                StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context,
                StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        if (!isLocationEnabled(context)) {
            return null;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(""));
        // Only enabled providers are asked, and only for their last known fix; no new location
        // request is made.
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // Keeps the fix with the smallest accuracy radius; with network at 30 m and GPS at 8
            // m, the GPS fix wins.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }

        if (bestLocation != null) {
            // Longitude comes first; a found fix is cached for the rest of the process, while a
            // null result is not cached.
            location = new double[]{bestLocation.getLongitude(), bestLocation.getLatitude()};
            return location;
        } else {
            return null;
        }
    }
    /**
     * Picks the source by API level: below 23 the Wi-Fi connection info, from 23 up to before 24
     * the shell command, and from 24 onward the network interfaces.
     */
    public static String getMac(Context context) {
        if (mac != null) {
            return mac;
        }
        String macAddress;
        final int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.M) {
            macAddress = getWifiMac(context);
        } else {
            if (sdkVersion < Build.VERSION_CODES.N) {
                macAddress = readMacFromShell();
            } else {
                macAddress = getMacFromNetworkInterface();
            }
        }
        // Null results are not cached and are retried, but the "" that the interface path returns
        // on failure is cached.
        if (macAddress != null) {
            mac = macAddress;
        }
        return macAddress;
    }

    public static int getNumberOfCPUCores() {
        return Runtime.getRuntime().availableProcessors();
    }
    /**
     * Null until initUserAgent's worker task has stored a value.
     */
    public static String getUserAgentHttp() {
        return userAgentHttp;
    }

    public static String getUserAgentWeb() {
        return userAgentWeb;
    }
    /**
     * Schedules the user-agent lookups on the global worker thread and returns without waiting.
     * Nothing is scheduled when either value is already set.
     */
    public static void initUserAgent(Context context) {
        //dont init twice.
        if (userAgentInitialized) {
            return;
        }
        if( (userAgentWeb == null) && (userAgentHttp == null) ) {
            ThreadUtils.runInGlobalWorkThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Both reads run off the calling thread; if either throws, the error is
                        // only printed, and because the flag is already set, no retry happens.
                        userAgentHttp = System.getProperty(StringDecoder.decode(""));
                        userAgentWeb = WebSettings.getDefaultUserAgent(context);
                    }catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            });
            // Set on the calling thread right after scheduling, possibly before the task has run,
            // so an immediate getter call can still see null.
            userAgentInitialized = true;
        }
    }
    /**
     * True only when an active network exists and reports itself connected; a null context, a
     * missing manager or any exception gives false.
     */
    public static boolean isNetworkOK(Context context) {
        try {
            if (context == null) {
                return false;
            }
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
            if (manager == null) {
                return false;
            }
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            if (networkinfo == null || !networkinfo.isConnected()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isOpenDevelopmentSettings(Context context) {
        // A missing setting falls back to the default 0 and so counts as off.
        return Settings.Secure.getInt(context.getContentResolver(),
                StringDecoder.decode(""), 0) != 0;
    }

    public static boolean isOpenUsbDebug(Context context) {
        // Same rule as above with a different decoded key: a missing setting reads as 0, which
        // means off.
        return Settings.Secure.getInt(context.getContentResolver(),
                StringDecoder.decode(""), 0) != 0;
    }
    /**
     * Asks AppOpsManager whether this app's own uid and package may perform the decoded operation.
     * Below API 19 it returns true without checking, and any exception along the way gives false.
     */
    public static boolean isStatAccessPermissionSet(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            int uid = 0;
            String packageName = "";
            final ApplicationInfo applicationInfo;
            final AppOpsManager appOpsManager;
            try {
                applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder.decode(""));
            } catch (Exception er) {
                er.printStackTrace();
                return false;
            }

            try {
                uid = applicationInfo.uid;
                packageName = applicationInfo.packageName;
                // The result of this first call is discarded; it matters only in whether it
                // throws, which returns false.
                appOpsManager.checkOpNoThrow(StringDecoder.decode(""), uid, packageName);
            } catch (Exception er) {
                er.printStackTrace();
                return false;
            }
            try {
                int check = appOpsManager.checkOpNoThrow(StringDecoder.decode(""), uid, packageName);
                // 0 is AppOpsManager.MODE_ALLOWED, so ignored, errored or default modes all give
                // false.
                if (check != 0) {
                    return false;
                } else {
                    return true;
                }
            } catch (Exception er) {
                er.printStackTrace();
                return false;
            }

        } else {
            return true;
        }

    }
    public static boolean isTablet(Context context) {
        if (tabletChecked) {
            return tablet;
        }
        // The flag is set before the screen check, so if isLargeScreen throws, later calls return
        // the default false.
        tabletChecked = true;
        tablet = isLargeScreen(context);
        return tablet;
    }

    /**
     * True only for a connected active network of type Wi-Fi; other types, a null context or a
     * missing manager give false.
     */
    public static boolean isWifiEnable(Context context){
        try {
            if (context == null)
                return false;
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
            if (manager == null)
                return false;
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            if (networkinfo == null || !networkinfo.isConnected()) {
                return false;
            } else {
                if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Combines the default locale's language with the SIM country through a decoded format, for
     * example "en" and SIM "GB" become the pattern applied to "en" and "gb". When the SIM country
     * is missing or empty, it uses the locale's own country instead.
     */
    public static String language(Context activity) {
        String result = null;
        Locale locale = Locale.getDefault();
        try {
            TelephonyManager telManager = (TelephonyManager) activity
                    .getSystemService(StringDecoder.decode(""));
            if (telManager != null) {
                result = telManager.getSimCountryIso();
            }

            if (result != null && !result.equals("")) {
                result = String.format(
                        StringDecoder.decode(""), locale
                                .getLanguage().toLowerCase(), result.toLowerCase());
            }
        } catch (Throwable e) {
        }
        if (result == null || result.equals("")) {
            result = String.format(
                    StringDecoder.decode(""),
                    locale.getLanguage().toLowerCase(), locale
                            .getCountry().toLowerCase());
        }
        return result == null ? StringDecoder.decode("") : result;
    }
    /**
     * Returns the SIM country ISO code as reported, or, when it is missing or empty, the default
     * locale's country in lower case.
     */
    public static String local(Context activity) {
        String result = null;
        try {
            TelephonyManager telManager = (TelephonyManager) activity
                    .getSystemService(StringDecoder.decode(""));
            if (telManager != null) {
                result = telManager.getSimCountryIso();
            }
        } catch (Throwable e) {
        }
        if (result == null || result.equals("")) {
            result = Locale.getDefault().getCountry().toLowerCase();
        }
        return result;

    }

    /**
     * Same split as userA with isAward set to true.
     */
    public static boolean singularUserA(){
        return userA(true);
    }

    /**
     * Splits users into two groups by the parity of the character code of the Android ID's last
     * character. For example, '7' is code 55, which is odd, so the result is true when isAward is
     * true and false when it is false. An empty ID, or a missing application, gives false whatever
     * isAward is.
     */
    public static boolean userA(boolean isAward){
        boolean isUserA = false;
        IModuleSceneAdService sceneConfigService = ModuleService.getService(IModuleSceneAdService.class);
        Application application = sceneConfigService.getApplication();
        String androidId = application == null ?"": NetSeverUtils.getAndroidId(application);
        if (!TextUtils.isEmpty(androidId)){
            char id = androidId.charAt(androidId.length() - 1);
            isUserA = (id % 2 == 1);
            if (!isAward){
                isUserA = !isUserA;
            }
            LogUtils.logd(null, StringDecoder.decode("") + id + StringDecoder.decode(""));
        }
        return isUserA;

    }
}
