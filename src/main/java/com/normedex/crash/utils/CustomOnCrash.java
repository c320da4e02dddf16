package com.normedex.crash.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.evnevex.musicalbum.Logger;

/**
 * Crash screen: an uncaught exception opens DefaultCrashUI with its stack trace (restart or close)
 * instead of a silent death. A second crash within a few seconds goes to the previous handler, so
 * a crash loop still ends.
 */
public class CustomOnCrash implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CustomOnCrash";
    public static final String EXTRA_STACK_TRACE = "stack_trace";
    private static final long LOOP_GAP_MS = 3000;
    private static CustomOnCrash instance;
    private static long lastCrashTime;

    private Context context;
    private Thread.UncaughtExceptionHandler previous;

    /**
     * Installs the handler once; later calls only update the context.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        if (instance == null) {
            instance = new CustomOnCrash();
            instance.previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(instance);
        }
        // Keeps the application context rather than the screen it was given, because the handler
        // outlives that screen. That context is not an activity, which is why the start below
        // needs NEW_TASK.
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        long now = System.currentTimeMillis();
        // lastCrashTime starts at 0, so the first crash is never a loop. Example: crashes at
        // 10,000 ms and 12,500 ms are 2,500 ms apart, under LOOP_GAP_MS, so the second one goes to
        // the previous handler.
        boolean loop = now - lastCrashTime < LOOP_GAP_MS;
        // Updated on every crash, loops included, so a steady stream of crashes keeps counting as
        // a loop.
        lastCrashTime = now;
        if (loop) {
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            }
            return;
        }
        String trace = Log.getStackTraceString(ex);
        try {
            Logger.error(TAG, trace);
            Intent intent = new Intent(context, DefaultCrashUI.class);
            intent.putExtra(EXTRA_STACK_TRACE, trace);
            // CLEAR_TASK drops the crashed screens from the task, so only the crash screen is left
            // in it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            }
            return;
        }
        // Reached only when the crash screen was started. The crashed run is ended here rather
        // than returned to.
        Process.killProcess(Process.myPid());
    }
}
