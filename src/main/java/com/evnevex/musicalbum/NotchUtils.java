package com.evnevex.musicalbum;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Whether the screen has a notch or a cutout (Android 9 and later report it).
 */
public class NotchUtils {

    public static boolean hasNotch(Activity activity) {
        // Cutouts are reported from Android 9 (API 28); older devices count as having none.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // Root insets are null before the view is attached, which then reads as no notch.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
