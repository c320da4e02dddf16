package com.evnevex.musicalbum;

import android.app.Activity;

import com.blankj.utilcode.util.BarUtils;

/**
 * The navigation bar, through utilcode BarUtils.
 */
public class NavBarUtils {

    /**
     * Height in pixels as BarUtils reports it.
     */
    public static int getNavBarHeight() {
        return BarUtils.getNavBarHeight();
    }

    /**
     * Shows the navigation bar, or hides it when visible is false.
     */
    public static void apply(Activity activity, boolean visible) {
        // Acts on the window of the given activity only.
        BarUtils.setNavBarVisibility(activity, visible);
    }
}
