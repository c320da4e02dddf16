package com.landaria.yifang;

import com.normedex.crash.utils.CrashApp;
import com.normedex.sdk.ui.BaseUtils;

/**
 * The app's Application: CrashApp's start-up and the hot-start splash, plus the screen width that
 * MainActivity_old records for the media screens.
 */
public class KessiApplication extends CrashApp {
    /**
     * Both stay 0 until MainActivity_old sets them, so earlier readers get 0.
     */
    public static int screenWidth;
    public static int screenWidthPixels;

    @Override
    public void onCreate() {
        super.onCreate();
        BaseUtils.registerHotSplash(this);
    }
}
