package com.evnevex.musicalbum;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.BarUtils;

/**
 * Sets an activity's content and colours its status bar, through utilcode BarUtils.
 */
public class StatusBarUtils {

    /**
     * Of the last three arguments only lightMode is read: it asks for dark bar icons; the text
     * colour follows from it (white at the one caller, with lightMode false), and the last flag is
     * not used.
     */
    public static void setup(Activity activity, int layoutId, int barColorRes, int textColorRes,
                             boolean lightMode, boolean fitsSystemWindows) {
        activity.setContentView(layoutId);
        // barColorRes is a colour resource id, resolved here to a colour value.
        BarUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, barColorRes));
        BarUtils.setStatusBarLightMode(activity, lightMode);
    }
}
