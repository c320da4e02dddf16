package com.evnevex.musicalbum;

/**
 * Screen size in pixels, through utilcode ScreenUtils.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        // The full name is needed because this class has the same simple name as utilcode's.
        return com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return com.blankj.utilcode.util.ScreenUtils.getScreenHeight();
    }

    public static int getScreenWidthPx() {
        return getScreenWidth();
    }
}
