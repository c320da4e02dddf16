package com.evnevex.musicalbum;

import android.app.Activity;

import com.blankj.utilcode.util.KeyboardUtils;

/**
 * Reports the soft keyboard opening and closing in an activity, with its height in pixels.
 */
public final class KeyboardHeightWatcher {

    public interface KeyboardListener {
        void onShow(int keyboardHeight);

        void onHide(int keyboardHeight);
    }

    public static void attach(Activity activity, final KeyboardListener listener) {
        KeyboardUtils.registerSoftInputChangedListener(activity, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Any height of 0 or less counts as hidden, so onHide gets that value, not a
                // measured height.
                if (height > 0) {
                    listener.onShow(height);
                } else {
                    listener.onHide(height);
                }
            }
        });
    }
}
