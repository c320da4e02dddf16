package com.evnevex.musicalbum;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device details that go with feedback and orders.
 */
public final class DeviceInfoCollector {

    private final Context context;

    private DeviceInfoCollector(Context context) {
        // The application context is kept so that the collector never holds an activity.
        this.context = context.getApplicationContext();
    }

    public static DeviceInfoCollector getInstance(Context context) {
        // Returns a new collector on every call; nothing is cached.
        return new DeviceInfoCollector(context);
    }

    /**
     * The SIM's own number when the phone permission is granted and the SIM carries one, else "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getPhoneNumber() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }
}
