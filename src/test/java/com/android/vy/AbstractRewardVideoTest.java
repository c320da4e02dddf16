package com.android.vy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.vy.csj.CsjRewardVideo;
import com.android.vy.gdt.GdtRewardVideo;
import com.normedex.vvv.utils.AdSwitchesForTest;
import com.qq.e.comm.util.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AbstractRewardVideoTest {

    /** No network has an ad: CSJ hands over to GDT, whose error reaches the caller; show says not ready. */
    @Test
    public void rewardVideoFallsBackWhenNoAdLoads() throws Exception {
        // Ads switched on, so both loaders run.
        AdSwitchesForTest.apply("opens");
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        AbstractRewardVideo.XmbRewardVideoADListener listener = new AbstractRewardVideo.XmbRewardVideoADListener() {
            @Override
            public void onError(AdError adError) {
                events.add("error " + adError.getErrorCode());
            }

            @Override
            public void onNotReady() {
                events.add("not ready");
            }
        };
        CsjRewardVideo video = new CsjRewardVideo(act, true, listener);
        // res is the network the CSJ video hands over to. Both share one listener, so only one
        // error may reach it.
        video.res = new GdtRewardVideo(act, true, listener);
        video.initAd();
        // Idling delivers the posted load failures before showAd.
        shadowOf(Looper.getMainLooper()).idle();
        video.showAd();

        // Exactly one error, then one not-ready: the CSJ failure itself must not reach the
        // listener.
        assertEquals("[error " + AdError.NO_AD + ", not ready]", events.toString());
        // The CSJ failure is still logged even though it was not reported.
        assertTrue(AdSwitchesForTest.adLog().containsKey("CsjRewardVideo.initAd.onError"));
    }
}
