/*
 * Reports whether the device has a usable network. With ACCESS_NETWORK_STATE granted, it asks
 * ConnectivityManager for the active network. Without that permission, it treats any non-blank
 * stored "NetworkStateKey" value as online. The result is logged only when the TAG switch is on,
 * and isNetworkOk is a plain alias.
 */
package com.evnevex.musicalbum;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.util.PermissionUtils;
import com.normedex.sdk.utils.Spu;

public class NetworkUtils {

    /**
     * Serves both as the switch key checked before logging and as the log tag.
     */
    private static final  String TAG = "\u8572\u61ae\u7ded\u82aa\u708a";

    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable(Context context) {
        boolean flag;
        String[] permissions = {Manifest.permission.ACCESS_NETWORK_STATE};
        if(!PermissionUtils.isGranted(permissions)){
            // Without the permission, fall back to the stored network state
            flag = StringUtils.isNotBlank(AppDataStore.resolveString("NetworkStateKey"));
        } else if(context == null){
            flag = false;
        } else {
            // Starts false, so a missing ConnectivityManager or no active network reports offline.
            flag = false;
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connectivityManager != null) {
                @SuppressLint("MissingPermission")
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if(networkInfo != null){
                    flag = networkInfo.isAvailable();
                }
            }
        }
        if(Spu.isSwitchOn(TAG)) {
            Logger.log(TAG, "isNetworkAvailable=="+flag);
        }
        return flag;
    }

    public static boolean isNetworkOk(Context context) {
        return isNetworkAvailable(context);
    }
}
