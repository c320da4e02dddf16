package com.evnevex.musicalbum;

import android.app.Activity;
import android.view.View;

/**
 * Soft keyboard show/hide through utilcode's KeyboardUtils.
 */
public final class KeyboardUtils {

    public static void showSoftInput(View view) {
        com.blankj.utilcode.util.KeyboardUtils.showSoftInput(view);
    }

    public static void hideSoftInput(Activity activity) {
        // Works from the activity's window, so it needs no focused view.
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity);
    }

    public static void hideSoftInput(View view) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(view);
    }

    public static void hideKeyboard(Activity activity) {
        // hideKeyboard and hide are aliases of hideSoftInput.
        hideSoftInput(activity);
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    public static void hide(Activity activity) {
        hideSoftInput(activity);
    }
}
