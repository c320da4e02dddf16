/*
 * Supplies device details through a lazily created shared instance and two static helpers: one
 * reads the current locale from the context's configuration, and the other maps the active network
 * reported by NetworkInfoProvider to a g value. The identifier getters return fixed zero-filled
 * strings and never read the device.
 */
package com.evnevex.musicalbum;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.sdk.m.u.g;

public class DeviceInfo {

    public static DeviceInfo instance;

    public DeviceInfo(Context context) {
    }


    public static DeviceInfo getInstance(Context context) {
        // Creates the instance on the first call and returns that same object afterwards, so the
        // context passed on later calls is not used.
        return null != instance ? instance : (instance = new DeviceInfo(context));
    }


    public String getDeviceId() {
        return "000000000000000";
    }

    public String getMacAddress() {
        return "00:00:00:00:00:00";
    }

    public String getImei() {
        return "000000000000000";
    }

    public static String getLocale(Context context) {
        // A null context or any failure while reading the configuration yields an empty string.
        if (null != context) {
            try {
                return context.getResources().getConfiguration().locale.toString();
            } catch (Throwable t) {
            }
        }
        return "";
    }


    public static g getNetworkType(Context context) {
        try {
            NetworkInfo activeNetInfo = NetworkInfoProvider.getNetworkInfo(null, context);

            // Mobile connections are mapped by their subtype through g.a. Any other connection
            // type, no active network, or an exception falls through to g.r.
            if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return g.a(activeNetInfo.getSubtype());
            }
            if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return g.c; // WIFI
            }

        } catch (Exception e) {
        }
        return g.r; // NONE
    }
}
