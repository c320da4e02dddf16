package com.normedex.vvv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.android.OpenMtaSDK.R;
import com.evtatro.sdk.payment.PayVipActivity;
import com.evtatro.sdk.payment.vo.OrderBeanV2;
import com.evtatro.sdk.payment.web.PayWebAPI;
import com.melleren.siweidaotu.view.MainActivity;
import com.normedex.sdk.ui.BaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {

    /** The main screen asks CSJ, then GDT, for a banner in its container; switched off, the container is hidden. */
    @Test
    public void bannerIntoMainScreenContainer() throws Exception {
        AdSwitchesForTest.apply("opens");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Map<String, Object> log = AdSwitchesForTest.adLog();
        // The stub networks answer every load with no ad, so a GDT key in the log shows the
        // request that followed CSJ's error.
        assertTrue(log.toString(), log.containsKey("ZCsj.loadBannerExpressAd.onError"));
        assertTrue(log.toString(), log.containsKey("ZQq.addBarBn.onNoAD"));
        // The container stays visible although both networks answered no ad.
        assertEquals(View.VISIBLE, main.findViewById(R.id.llMainV).getVisibility());

        AdSwitchesForTest.apply("closes");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.llMainV).getVisibility());
        // log is the map fetched above, which apply("closes") cleared, so an empty log means no
        // network was asked.
        assertTrue(log.toString(), log.isEmpty());
    }

    /** An interstitial when the main screen opens, and the exit ad on back, each through CSJ then GDT. */
    @Test
    public void interstitialOnBootAndExitAd() throws Exception {
        AdSwitchesForTest.apply("opens");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Map<String, Object> log = AdSwitchesForTest.adLog();
        assertTrue(log.toString(), log.containsKey("ZCsj.showNewCPAd.onError"));
        assertTrue(log.toString(), log.containsKey("ZQq.showCPAd.onNoAD"));

        // The boot interstitial's answers are cleared, so the keys below can only come from the
        // exit ad.
        log.clear();
        main.onBackPressed();
        // The stub networks post their answers to the main looper, so it must run before the log
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(log.toString(), log.containsKey("ZCsj.showNewCPAd.onError"));
        assertTrue(log.toString(), log.containsKey("ZQq.showCPAd.onNoAD"));
    }

    /** A VIP user: no splash on the way to the main screen, no banner, no interstitial. */
    @Test
    public void vipUserGetsNoAds() throws Exception {
        AdSwitchesForTest.apply("opens");
        // This grants 30 days of VIP on the stub server to this device's combined id.
        StubServer.admin("pay", "combined_id", PayVipActivity.getCombinedIDV2(), "days", "30");
        PayWebAPI.queryOrderByCombinedID(null);
        long end = System.currentTimeMillis() + 20000;
        while (!OrderBeanV2.hasViP()) {
            assertTrue("VIP order", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // A bare Activity stands in for the splash screen, and openMain must start MainActivity
        // directly, with no splash ad first.
        Activity welcome = Robolectric.buildActivity(Activity.class).setup().get();
        BaseUtils.openMain(welcome);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.llMainV).getVisibility());
        // A VIP user's screens ask no ad network at all.
        assertTrue(AdSwitchesForTest.adLog().toString(), AdSwitchesForTest.adLog().isEmpty());
    }
}
