package com.evnevex.musicalbum;

/**
 * Receives the soft keyboard's height from LifecyclePresenter: dx is the height in pixels, 0 once
 * the keyboard is hidden; dy is always 0.
 */
public interface ScrollListener {
    void onScrolled(int dx, int dy);
}
