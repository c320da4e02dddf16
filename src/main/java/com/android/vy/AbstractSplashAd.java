package com.android.vy;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One ad network's splash ad on SplashUI. A failure goes to the reserve network, the end of the ad
 * to the next step, and a skipped ad to the main page, all through the callback.
 */
public abstract class AbstractSplashAd {
    protected Activity activity;
    // SplashUI's decor view, in which the subclasses look up splash_container and splash_holder.
    protected View view;
    protected ViewGroup splashContainer;
    protected View splashHolder;
    protected SplashAdCallback callback;
    protected int errNums = 0;
    /**
     * A per-instance error count and its limit, 2 by default. Both are left to the subclasses.
     */
    protected int MaxNums = 2;

    /**
     * For subclasses that set the fields themselves. Until callback is set, the goto methods do
     * nothing.
     */
    protected AbstractSplashAd() {
    }

    public AbstractSplashAd(Activity activity, View view, SplashAdCallback callback) {
        this.activity = activity;
        this.view = view;
        this.callback = callback;
    }

    public abstract void preInit(Context context);

    public abstract void loadMyAd();

    /**
     * All three goto methods are no-ops without a callback.
     */
    protected void gotoNext() {
        if (callback != null) callback.next();
    }

    protected void gotoNextReserve() {
        if (callback != null) callback.nextReserve();
    }

    protected void gotoMainUI() {
        if (callback != null) callback.nextMainUI();
    }

    public static abstract class SplashAdCallback {
        public abstract void next();

        // Without a reserve ad the splash goes on to the main page.
        public void nextReserve() {
            nextMainUI();
        }

        public abstract void nextMainUI();
    }
}
