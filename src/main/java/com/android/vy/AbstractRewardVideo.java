package com.android.vy;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * One ad network's reward video: initAd preloads, showAd shows. When no ad loads, the work passes
 * to res, the next network, if set; otherwise the callback is told.
 */
public abstract class AbstractRewardVideo {
    protected Activity act;
    /**
     * Whether the video plays with sound.
     */
    protected boolean volumeOn;
    protected XmbRewardVideoADListener callback;
    /**
     * The next network in the fallback chain. When it is null, a failure goes to the callback
     * instead.
     */
    public AbstractRewardVideo res;
    /**
     * The failure count lives in this instance, so it lasts as long as this network's object.
     */
    protected int curErrorNums = 0;

    public AbstractRewardVideo(Activity act, boolean volumeOn, XmbRewardVideoADListener callback) {
        this.act = act;
        this.volumeOn = volumeOn;
        this.callback = callback;
    }

    public abstract void initAd();

    public abstract void showAd();

    /**
     * The caller's listener; every event is optional. isPopping is set once an ad is shown.
     */
    public static abstract class XmbRewardVideoADListener {
        /**
         * Public and mutable, so any holder of the listener can read or reset it.
         */
        public boolean isPopping = false;

        public void onADLoad() {
        }

        public void onVideoCached() {
        }

        public void onADShow() {
        }

        public void onADExpose() {
        }

        public void onReward(Map<String, Object> map) {
        }

        public void onADClick() {
        }

        public void onVideoComplete() {
        }

        public void onADClose() {
        }

        public void onError(AdError adError) {
        }

        public void onNotReady() {
        }
    }
}
