package com.evtatro.sdk.payment;

import android.os.Message;

import com.normedex.sdk.ui.BaseAppCompatActivity;

/**
 * Base of the pay screens: UI messages go through an {@link ActivitySafeHandler} that follows
 * this activity's lifecycle and hands them to {@link #processUIMessage(Message)}.
 */
public class BaseHandlerACActivity extends BaseAppCompatActivity {
    protected ActivitySafeHandler uiHandler = new ActivitySafeHandler(this);

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void processUIMessage(Message msg) {
    }

    public void postUIMessage(int what) {
        uiHandler.sendEmptyMessage(what);
    }

    public void postUIMessage(int what, int arg1, int arg2, Object obj) {
        // obtainMessage takes a Message from the pool, and sendToTarget queues it on uiHandler.
        uiHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }

    @Override
    public void onResume() {
        super.onResume();
        uiHandler.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHandler.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        uiHandler.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHandler.onDestory();
        // Drops pending messages so that none reach processUIMessage after destroy.
        uiHandler.removeCallbacksAndMessages(null);
    }
}
