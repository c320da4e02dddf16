package com.alvolio.pay2about;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.landaria.yifang.AppStart;
import com.landaria.yifang.R;
import com.melleren.siweidaotu.view.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helpers of the about area: waiting for background work, reading utilcode's toasts. */
public class AboutTestUtil {

    /**
     * The main screen on its "mine" tab, the about page. ButterKnife's row listener ignores taps
     * until a runnable of an earlier test's looper re-enables it; that runnable died with the test.
     */
    public static Activity openAbout() throws ReflectiveOperationException {
        // enabled is static and shared by every DebouncingOnClickListener. Setting it to true lets
        // this test's first tap through.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Activity main = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppStart.click(main, R.id.mm_main_mine);
        return main;
    }

    /** Idles the main looper, its clock going on, until the condition holds (10 s at most); returns whether it does. */
    public static boolean idleUntil(BooleanSupplier condition) {
        // Wall-clock deadline, because background threads run in real time and not on the looper's
        // clock.
        long end = System.currentTimeMillis() + 10000;
        do {
            // Each round moves the shadow clock 50 ms so that posted delays elapse; the sleep lets
            // other threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as not met.
                return false;
            }
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** The latest toast's text; utilcode shows it in its own view. */
    public static String toastText() {
        // Idle first, so that a toast posted to the main looper has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        // A toast without utilcode's view falls back to the text the shadow recorded.
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
