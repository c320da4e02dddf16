package com.normedex.vvv.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.evnevex.musicalbum.ChannelUtil;
import com.normedex.crash.utils.CrashApp;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.Spu;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * Test helper of the ad tests: the user's consent, the channel's switch string set on the stub
 * server, and the app's own config refresh awaited; and the ad status that BaseUtils records for
 * its debug dialog.
 */
public final class AdSwitchesForTest {

    /** "opens": the default ad switches on (splash, banner, interstitial, exit); "closes": all off. */
    public static void apply(String switchString) throws Exception {
        StubServer.ensureStarted();
        // Refreshes still queued from an earlier start finish first.
        CountDownLatch queued = new CountDownLatch(1);
        // CrashApp.postToSingle is awaited, so this countDown runs only after work posted to it
        // earlier.
        CrashApp.postToSingle(queued::countDown);
        // Twenty seconds at most, so a stuck queue fails the test here instead of hanging.
        assertTrue(queued.await(20, TimeUnit.SECONDS));
        Application app = RuntimeEnvironment.getApplication();
        // A fresh value of an unused config key tells when the app's refresh has gone through.
        String mark = String.valueOf(System.nanoTime());
        // The key is "V_" plus the channel name, so the switch string reaches only this app's
        // channel.
        StubServer.admin("config", "key", "V_" + ChannelUtil.getChannelName(app), "value", switchString);
        StubServer.admin("config", "key", "o10", "value", mark);
        // What the installer grants (a normal permission), and the user's consent.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        Spu.putStringStatic(app, Spu.VSpu.agreement.name(), "suc");
        // The refresh answers asynchronously, so the loop below waits until o10 holds this call's
        // mark.
        BaseUtils.syncConfig();
        long end = System.currentTimeMillis() + 20000;
        while (!mark.equals(AdSwitchUtils.Vs.o10.value)) {
            assertTrue("online config refresh", System.currentTimeMillis() < end);
            // The refresh result may be applied on the paused main looper, which runs only when
            // idled from the test.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The ad log is cleared, so tests see only answers to ads asked for after the switches
        // changed.
        adLog().clear();
    }

    /** What the ad networks answered, by key ("ZCsj.showNewCPAd.onError" ...). */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> adLog() throws Exception {
        // This reads BaseUtils' private static "cache" by reflection. The map returned is the one
        // BaseUtils holds, so clear() on it empties BaseUtils' record.
        Field cache = BaseUtils.class.getDeclaredField("cache");
        cache.setAccessible(true);
        return (Map<String, Object>) cache.get(null);
    }
}
