package com.evnevex.musicalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.vy.SplashUI;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.vvv.utils.AdSwitchesForTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleMonitorTest {

    /** Back after more than kp_gap_second (120 s): a timed splash ad, then the same screen again. */
    @Test
    public void hotStartSplashAfterLongAbsence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (AppLifecycleMonitor.application != app) {
            // The monitor is a process singleton; each Robolectric test has a new Application.
            AppLifecycleMonitor.instance = null;
            BaseUtils.registerHotSplash(app);
        }
        AdSwitchesForTest.apply("opens");
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();

        // A quick round trip: the background time is recent, so no splash is shown.
        screen.pause().stop().restart().resume();
        assertNull("short absence", shadowOf(screen.get()).getNextStartedActivity());

        screen.pause().stop();
        // Back-dates leaving the app by 200 s, past the 120 s gap, without waiting.
        AppLifecycleMonitor.instance.backgroundTime -= 200_000;
        screen.restart().resume();
        Intent intent = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(SplashUI.class.getName(), intent.getComponent().getClassName());
        // The hot-start splash finishes by itself and shows the screen it covers again.
        assertTrue(intent.getBooleanExtra("auto_finish", false));

        SplashUI splash = Robolectric.buildActivity(SplashUI.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // No new activity: the splash ends back on the screen underneath.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
