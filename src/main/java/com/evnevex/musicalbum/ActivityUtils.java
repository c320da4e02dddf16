package com.evnevex.musicalbum;

import android.app.Activity;

/**
 * True while the activity is neither finishing nor destroyed (utilcode isActivityAlive).
 */
public final class ActivityUtils {

    public static boolean isActivityValid(Activity activity) {
        // Already false once finish() has been called, before the activity is destroyed.
        return com.blankj.utilcode.util.ActivityUtils.isActivityAlive(activity);
    }
}
