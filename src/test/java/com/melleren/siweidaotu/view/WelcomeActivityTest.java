package com.melleren.siweidaotu.view;

import static com.landaria.yifang.AppStart.click;
import static com.landaria.yifang.AppStart.giveResult;
import static com.landaria.yifang.AppStart.launch;
import static com.landaria.yifang.AppStart.next;
import static com.landaria.yifang.AppStart.passThrough;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ui.DoubleAgreementActivity;
import android.os.Process;
import android.widget.TextView;

import com.android.OpenMtaSDK.R;
import com.evnevex.musicalbum.ChannelUtil;
import com.normedex.sdk.utils.Spu;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import stubserver.StubServer;

import java.util.List;

/** The launcher flow: consent, the permission dialog, start-up and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @BeforeClass
    public static void server() {
        // Start-up fetches config from the stub server, so the server must run before any test.
        StubServer.ensureStarted();
    }

    @Before
    public void noConsentYet() {
        // Spu keeps its preferences across the tests of one JVM.
        Spu.putStringStatic(RuntimeEnvironment.getApplication(), Spu.VSpu.agreement.name(), "");
    }

    @Test
    public void coldStartWithConsentAcceptedReachesMainScreen() {
        // The consent screen comes right after the launcher, at index 1.
        List<Activity> passed = passThrough(launch(), true);
        assertTrue(passed.get(1) instanceof DoubleAgreementActivity);
        Activity last = passed.get(passed.size() - 1);
        assertTrue(last instanceof MainActivity);
        assertTrue(ChannelUtil.isAgreementAccepted());
        // Every screen before the main one is finishing, so back cannot return to it.
        for (Activity screen : passed.subList(0, passed.size() - 1)) {
            assertTrue(screen + " finished", screen.isFinishing());
        }
        assertTrue(last.findViewById(com.landaria.yifang.R.id.mm_home_list).isShown());
    }

    @Test
    public void firstStartDecliningConsentExits() {
        Activity welcome = launch();
        Activity agreement = next(welcome);
        // Declining uses the screen's exit button, found by its text.
        click(agreement, agreement.getString(R.string.shell_agreement_exit));
        giveResult(agreement);
        assertTrue(welcome.isFinishing());
        assertFalse(ChannelUtil.isAgreementAccepted());
        // Declining kills the process and starts nothing else.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void consentThenPermissionDialogGoesOnWhenDenied() {
        Activity welcome = launch();
        Activity agreement = next(welcome);
        // The tick box is set before agreeing.
        click(agreement, com.landaria.yifang.R.id.cb_confirm_tip);
        click(agreement, agreement.getString(R.string.shell_agreement_agree));
        giveResult(agreement);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(welcome.getString(R.string.xmta_permission_describe),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // false goes on past the permission dialog without granting.
        List<Activity> passed = passThrough(welcome, false);
        assertTrue(passed.get(passed.size() - 1) instanceof MainActivity);
    }

    @Test
    public void restartWithConsentStoredGoesStraightOn() {
        // With "suc" stored, neither the consent screen nor the permission dialog appears.
        Spu.putStringStatic(RuntimeEnvironment.getApplication(), Spu.VSpu.agreement.name(), "suc");
        List<Activity> passed = passThrough(launch(), true);
        assertTrue(passed.get(passed.size() - 1) instanceof MainActivity);
        for (Activity screen : passed) {
            assertFalse(screen instanceof DoubleAgreementActivity);
        }
        assertNull(ShadowDialog.getLatestDialog());
    }
}
