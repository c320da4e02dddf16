package com.normedex.sdk.utils;

import static com.alvolio.pay2about.AboutTestUtil.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.alvolio.pay2about.AboutTestUtil;
import com.landaria.yifang.AppStart;
import com.landaria.yifang.R;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.vvv.utils.AdSwitchUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

import java.math.BigInteger;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class AutoUpdateUtilTest {
    final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    /**
     * Any file the stub serves will do as a download. JUnit gives each test a new instance, so
     * changing this in one test does not leak into others.
     */
    String apkUrl = StubServer.ensureStarted() + "vip_config.json";

    /** The server's update config becomes this version; the app fetches its config again. */
    void serverVersion(int versionCode) {
        // With isForceUpdate false, the offer can be turned down.
        String config = "{\"versionCode\":" + versionCode + ",\"apkUrl\":\"" + apkUrl + "\",\"isAutoTip\":true,\"isForceUpdate\":false,\"des\":\"修复了一些问题\"}";
        StubServer.admin("config", "key", "update_config", "value", config);
        BaseUtils.syncConfig();
        // Waits until the app holds exactly this config, so the check does not read an older one.
        assertTrue(idleUntil(() -> config.equals(AdSwitchUtils.getInstance(app).getValueOf(AdSwitchUtils.Vs.update_config))));
    }

    @Test
    public void offersANewerVersionAndInstallsIt() throws Exception {
        // With consent stored, the about screen opens without the consent flow.
        Spu.putStringStatic(app, Spu.VSpu.agreement.name(), "suc");
        Activity about = AboutTestUtil.openAbout();
        // Version 1 is answered "already the latest", and version 2 is offered.
        serverVersion(1);
        about.findViewById(R.id.item_update).performClick();
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("当前已经是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        serverVersion(2);
        about.findViewById(R.id.item_update).performClick();
        AppStart.click(about, "立即更新");
        assertTrue(idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Installing goes through the utilcode FileProvider's authority.
        assertEquals("com.landaria.yifang.utilcode.fileprovider", install.getData().getAuthority());
        // The download is named by the MD5 of its URL (32 upper-case hex digits).
        String md5 = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apkUrl.getBytes("UTF-8"))));
        assertEquals(md5 + ".apk", install.getData().getLastPathSegment());
    }

    /** The server answers the download with an error: the user is told, and nothing is installed. */
    @Test
    public void failedDownloadIsNotInstalled() throws Exception {
        Spu.putStringStatic(app, Spu.VSpu.agreement.name(), "suc");
        Activity about = AboutTestUtil.openAbout();
        // A path the stub server does not serve, so the download fails.
        apkUrl = StubServer.ensureStarted() + "no_such.apk";
        serverVersion(2);
        about.findViewById(R.id.item_update).performClick();
        AppStart.click(about, "立即更新");
        assertTrue(idleUntil(() -> "下载失败，请重试！".equals(AboutTestUtil.toastText())));
        // No install screen is started after a failed download.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
