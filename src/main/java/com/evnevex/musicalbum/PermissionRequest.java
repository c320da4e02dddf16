package com.evnevex.musicalbum;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.List;

/**
 * A runtime permission request over utilcode PermissionUtils:
 * of(activity).permissions(...).request(listener).
 */
public class PermissionRequest {

    /**
     * Set by permissions(); request() passes it on as given.
     */
    private String[] permissions;

    /**
     * PermissionUtils asks from its own screen, so the activity is not kept.
     */
    public static PermissionRequest of(Activity activity) {
        // Each call gives a new, independent request.
        return new PermissionRequest();
    }

    public PermissionRequest permissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * onResult runs when any permission was granted, onDenied when any was refused; a partial
     * grant gets both.
     */
    public void request(final PermissionResultListener listener) {
        PermissionUtils.permission(permissions).callback(new PermissionUtils.SingleCallback() {
            @Override
            public void callback(boolean isAllGranted, List<String> granted, List<String> deniedForever, List<String> denied) {
                // The two lists are checked separately, so a partial grant calls onResult first
                // and then onDenied.
                if (!granted.isEmpty()) {
                    listener.onResult(granted, isAllGranted);
                }
                if (!denied.isEmpty()) {
                    listener.onDenied(denied, !deniedForever.isEmpty());
                }
            }
        }).request();
    }

    /**
     * True when one of the permissions is not held and the system will no longer ask for it.
     */
    public static boolean isPermanentlyDenied(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            // A held permission never counts. An unheld one with no rationale to show does, and
            // that includes one never asked for, since no rationale is shown before the first
            // request either.
            if (!PermissionUtils.isGranted(permission)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens this app's details page in the system settings, where the permissions can be allowed.
     */
    public static void openSettings(Activity activity, String[] permissions) {
        // The permissions argument is not read; the settings page covers all of the app's
        // permissions.
        PermissionUtils.launchAppDetailsSettings();
    }
}
