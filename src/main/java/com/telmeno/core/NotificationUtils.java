/*
 * Reports whether the app may post notifications and opens the matching system settings screen.
 * areNotificationsEnabled picks its check by API level, using a reflective AppOpsManager lookup
 * from KitKat up to N. openNotificationSettings builds its intent from the device model first and
 * the API level second.
 */
package com.telmeno.core;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.StringDecoder;

public class NotificationUtils {

    /**
     * Exact, case-sensitive match of Build.MODEL against one fixed model name.
     */
    public static boolean isTargetModel() {
        String model = Build.MODEL;
        String targetModel = StringDecoder.decode("");
        return targetModel.equals(model);
    }

    @SuppressLint("NewApi")
	public static boolean areNotificationsEnabled(Context context) {
		int sdkInt = Build.VERSION.SDK_INT;
		// Below KitKat there is no check and notifications are reported enabled; from N on the
		// support library answers.
		if(sdkInt >= Build.VERSION_CODES.KITKAT) {
			if(sdkInt >= Build.VERSION_CODES.N) {
				return NotificationManagerCompat.from(context).areNotificationsEnabled();
			}
			Class mClass = null;
			AppOpsManager mAppOps = (AppOpsManager)context.getSystemService(StringDecoder.decode(""));
			ApplicationInfo mAppInfo = context.getApplicationInfo();
			String mPackageName = context.getApplicationContext().getPackageName();
			int mUid = mAppInfo.uid;
			try {
				mClass = Class.forName(AppOpsManager.class.getName());
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			}
			try {
				// Reflection finds a method taking (int, int, String) and a static int field
				// naming the operation; because the field is static, the argument passed to get is
				// ignored.
				Method mMethod = mClass.getMethod(checkOpMethodName, new Class[]{int.class, int.class, String.class});
				Field mModeField = mClass.getDeclaredField(opModeFieldName);
				int op = (Integer) mModeField.get(Integer.class);
				// Only MODE_ALLOWED counts as enabled; any reflection failure also yields false.
				int mode = ((Integer) mMethod.invoke(mAppOps, op, mUid, mPackageName)).intValue();
				return mode == AppOpsManager.MODE_ALLOWED;
			}catch(Exception ex) {
				ex.printStackTrace();
			}

			return false;
		}else {
			return true;
		}
	}
	/**
	 * Static fields are set when the class loads, before any call, so declaring them after the
	 * method does not matter.
	 */
	private static final String checkOpMethodName = StringDecoder.decode("");
    private static final String opModeFieldName = StringDecoder.decode("");


    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        // Needed because the context may not be an Activity, and starting an activity from another
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The matched model always gets a screen addressed by a package-scheme URI, whatever its
        // API level.
        if (isTargetModel()) {
            intent.setAction(StringDecoder.decode(""));
            Uri uri = Uri.fromParts(StringDecoder.decode(""), context.getPackageName(), null);
            intent.setData(uri);
        }else {
            int apiLevel = Build.VERSION.SDK_INT;

            // O and later, and API 22 through 25, both pass the package name and uid as extras;
            // API 21 and below use a package URI instead.
            if (apiLevel >= Build.VERSION_CODES.O) {
                intent.setAction(StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), context.getPackageName());
                intent.putExtra(StringDecoder.decode(""), context.getApplicationInfo().uid);
            } else if (apiLevel > Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction(StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), context.getPackageName());
                intent.putExtra(StringDecoder.decode(""), context.getApplicationInfo().uid);
            } else {
                intent.setAction(StringDecoder.decode(""));
                Uri uri = Uri.fromParts(StringDecoder.decode(""), context.getPackageName(), null);
                intent.setData(uri);
            }
        }


        context.startActivity(intent);
    }
}
