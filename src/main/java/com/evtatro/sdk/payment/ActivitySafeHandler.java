/*
 * Delivers messages to a BaseHandlerACActivity that it holds only through a weak reference, so a
 * queued message does not keep the activity reachable. handleMessage drops a message when the
 * activity has been collected or when this handler was marked destroyed, and otherwise hands it to
 * processUIMessage. The owner must call the onResume, onPause, onStop and onDestory methods to
 * keep mState current; of these states only DESTORYED changes delivery. Each lifecycle call is
 * logged only while the Spu switch for TAG is on.
 */
package com.evtatro.sdk.payment;

import android.os.Handler;
import android.os.Message;

import com.normedex.sdk.utils.Spu;
import com.evnevex.musicalbum.Logger;

import java.lang.ref.WeakReference;

/**
 * 避免handler引起的内存泄露问题
 */
public class ActivitySafeHandler extends Handler {
    private static final String TAG = "ActivitySafeHandler";
    /**
     * Once the activity has been garbage collected, get() returns null and every later message is
     * dropped.
     */
    private WeakReference<BaseHandlerACActivity> weakReferenceHandler;
    private ActivityState mState = ActivityState.CREATED;
    public ActivitySafeHandler(BaseHandlerACActivity ac) {
        weakReferenceHandler = new WeakReference<>(ac);
    }

    @Override
    public void handleMessage(Message msg) {
        BaseHandlerACActivity ac = weakReferenceHandler.get();
        if (ac == null) {
            return;
        }
        // Messages still in the queue after onDestory are discarded, even while the weak reference
        // still resolves.
        if(mState == ActivityState.DESTORYED){
            return;
        }
        ac.processUIMessage(msg);
    }

    public enum ActivityState {
        CREATED, RESUMED, PAUSED, STOPED, DESTORYED
    }

    public void onResume() {
        if (Spu.isSwitchOn(TAG)) {
            Logger.log(TAG, "onResume...");
        }
        this.mState = ActivityState.RESUMED;
    }

    public void onPause() {
        if (Spu.isSwitchOn(TAG)) {
            Logger.log(TAG, "onPause...");
        }
        this.mState = ActivityState.PAUSED;
    }

    public void onStop() {
        if (Spu.isSwitchOn(TAG)) {
            Logger.log(TAG, "onStop...");
        }
        this.mState = ActivityState.STOPED;
    }

    public void onDestory() {
        if (Spu.isSwitchOn(TAG)) {
            Logger.log(TAG, "onDestory...");
        }
        this.mState = ActivityState.DESTORYED;
    }
}
