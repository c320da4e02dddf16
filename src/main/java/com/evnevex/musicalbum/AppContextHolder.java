package com.evnevex.musicalbum;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * The application context for code that has none at hand; held by utilcode's Utils, so the
 * utilcode helpers behind the other classes of this package see the same application.
 */
public final class AppContextHolder {

    /**
     * Needed once, with the application object. The three getters all return that same object.
     */
    public static void init(Application application) {
        Utils.init(application);
    }

    public static Application getInstance() {
        return Utils.getApp();
    }

    public static Context getContext() {
        return Utils.getApp();
    }

    public static Context get() {
        return Utils.getApp();
    }
}
