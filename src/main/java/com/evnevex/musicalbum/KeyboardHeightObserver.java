package com.evnevex.musicalbum;

/**
 * Receives the soft keyboard's height from KeyboardHeightProvider: height is in pixels, 0 once the
 * keyboard is hidden; dy is always 0.
 */
public interface KeyboardHeightObserver {
    /**
     * Called only when the height differs from the last one measured.
     */
    void onKeyboardHeightChanged(int height, int dy);
}
