/*
 * Recycles Glide resources on the main thread without nesting one recycle inside another. The
 * running flag marks a recycle in progress. A dispatch that arrives during it, such as one
 * triggered from inside recycle, is posted to the main-looper handler, and its callback recycles
 * the resource on a later pass of the loop.
 */
package com.evnevex.musicalbum;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MainThreadDispatcher {

    private final Handler handler = new Handler(Looper.getMainLooper(), new HandlerCallback());
    private boolean running;

    public void dispatch(Resource<?> resource) {
        // running is not synchronized, so this assertion is what keeps it consistent.
        Util.assertMainThread();
        if (running) {
            // re-entrant call: post it so it runs after the current one
            handler.obtainMessage(HandlerCallback.RUN_RESOURCE_TASK, resource).sendToTarget();
        } else {
            running = true;
            resource.recycle();
            running = false;
        }
    }

    static class HandlerCallback implements Handler.Callback {
        static final int RUN_RESOURCE_TASK = 1;

        private HandlerCallback() {
        }

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == RUN_RESOURCE_TASK) {
                Resource<?> resource = (Resource<?>) message.obj;
                resource.recycle();
                return true;
            }
            return false;
        }

    }
}
