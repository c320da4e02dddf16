package com.landaria.yifang;

import com.normedex.crash.utils.CrashApp;

/**
 * The app's Application: CrashApp's start-up, plus the screen width that MainActivity_old records
 * for the media screens.
 */
public class KessiApplication extends CrashApp {
    public static int screenWidth;
    public static int screenWidthPixels;
}
