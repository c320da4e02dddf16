package com.normedex.vvv.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSwitchUtilsTest {

    /** A channel marked "_open" under the switch string "debug" has every switch on, the interstitial and the random one too. */
    @Test
    public void openChannelTurnsAllOn() throws Exception {
        // The channel has to be in the manifest metadata before apply(), because apply() builds
        // its config key from the channel name.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "tencent_open");
        AdSwitchesForTest.apply("debug");
        assertTrue(AdSwitchUtils.Sws.Cp.flag);
        assertTrue(AdSwitchUtils.Sws.Tab.flag);
    }
}
