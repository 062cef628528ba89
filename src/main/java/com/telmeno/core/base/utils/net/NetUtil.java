/*
 * Static network checks. One asks ConnectivityManager whether the active network is available. The
 * other asks whether any network interface carries one of two decoded names.
 */
package com.telmeno.core.base.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import unnamed.StringDecoder;

public class NetUtil {

    /**
     * 网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        // The system service is looked up by a decoded name and cast. A null context, a null
        // manager or no active network each give false.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(StringDecoder.decode(""));
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info == null) {
                return false;
            } else {
                // The result comes from isAvailable on the active network info.
                return info.isAvailable();
            }
        }
    }


    public static boolean isVPN() {
        try {
            // An exception while listing interfaces is printed and then treated as false. Only
            // interface names are compared, by exact equality.
            List<NetworkInterface> netInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface netInterface : netInterfaces) {
                if (netInterface.getName().equals(StringDecoder.decode(""))
                        || netInterface.getName().equals(StringDecoder.decode(""))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
