package com.o2o.ant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The WiFi shell's main and splash screens, as a product declares them. */
@RunWith(RobolectricTestRunner.class)
public class xmyMainActivityTest {

    /**
     * A product supplies these callbacks. The empty bodies keep the test on the base class's own
     * startup path.
     */
    public static class Main extends xmyMainActivity {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        }

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            return false;
        }
    }

    public static class Splash extends xmySplashActivity {
    }

    @Test
    public void mainWithoutScannerRestartsAsItselfAndPauses() {
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        assertTrue(main.get().isFinishing());
        assertEquals(Main.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // Pause and stop must still run on an activity that is already finishing.
        main.pause().stop();
    }

    @Test
    public void splashOpensTheMainScreen() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(splash.isFinishing());
        // The main screen's class name is read from the string resource main_activity.
        assertEquals(splash.getString(com.android.OpenAdSDK.R.string.main_activity),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
