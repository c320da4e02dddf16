package com.evnevex.musicalbum;

import android.os.Handler;

/**
 * A runnable posted to a handler after a delay; a delay of zero or less posts it at once.
 */
class DelayedTask {
    private final Runnable runnable;

    DelayedTask(Runnable runnable) {
        this.runnable = runnable;
    }

    void schedule(Handler handler, long delay) {
        // A zero or negative delay uses post, which still queues behind messages already posted.
        if (delay > 0L) {
            handler.postDelayed(runnable, delay);
        } else {
            handler.post(runnable);
        }
    }
}
