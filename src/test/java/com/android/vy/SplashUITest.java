package com.android.vy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.OpenAdSDK.R;
import com.melleren.siweidaotu.view.WelcomeActivity;
import com.normedex.vvv.utils.AdSwitchesForTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashUITest {

    /** Splash switched on: the launcher leads to SplashUI, which (no ad) goes on to the main screen; off: straight there. */
    @Test
    public void coldStartSplashThenMainScreen() throws Exception {
        AdSwitchesForTest.apply("opens");
        Intent splash = launch();
        assertEquals(SplashUI.class.getName(), splash.getComponent().getClassName());
        // The default here is true, so this passes only if the extra is present and false. The
        // launcher's splash goes on to the main screen rather than finishing back.
        assertFalse(splash.getBooleanExtra("auto_finish", true));

        Activity splashUI = Robolectric.buildActivity(SplashUI.class, splash).setup().get();
        // The ad container is shown before any load result.
        assertTrue(splashUI.findViewById(R.id.splash_holder).isShown());
        // Idling runs both ad loads to failure, and that finishes the splash.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splashUI.isFinishing());
        assertEquals(splashUI.getString(R.string.main_activity),
                shadowOf(splashUI).getNextStartedActivity().getComponent().getClassName());
        // Both networks were tried, CSJ first and then GDT.
        assertTrue(AdSwitchesForTest.adLog().containsKey("CsjSplashAd.loadSplashAd.onMyHandleFail"));
        assertTrue(AdSwitchesForTest.adLog().containsKey("GdtSplashAd.onNoAD"));

        AdSwitchesForTest.apply("closes");
        // With the splash switched off, the launcher opens the main screen directly.
        assertEquals(splashUI.getString(R.string.main_activity), launch().getComponent().getClassName());
    }

    /** Started for a result without auto-finish (startAsCP): once no ad shows, the splash ends and its caller is back. */
    @Test
    public void startedForResultFinishes() throws Exception {
        AdSwitchesForTest.apply("opens");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SplashUI.startAsCP(caller, false);
        Intent splash = shadowOf(caller).getNextStartedActivity();
        Activity splashUI = Robolectric.buildActivity(SplashUI.class, splash).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splashUI.isFinishing());
        // Started for a result, the splash returns to its caller instead of opening the main
        // screen.
        assertNull(shadowOf(splashUI).getNextStartedActivity());
    }

    /** The launcher screen, after consent; the screen it opens. */
    private static Intent launch() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Idling lets WelcomeActivity act on the stored consent and start the next screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }
}
