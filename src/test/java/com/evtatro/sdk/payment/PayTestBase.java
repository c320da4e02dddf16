package com.evtatro.sdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.OpenMtaSDK.R;
import com.evtatro.sdk.payment.db.UserLoginDb;

import com.evnevex.musicalbum.AppDataStore;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.normedex.sdk.utils.Spu;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.valsavia.mta.util.XMBApi;
import com.valsavia.mta.util.XmbOnlineConfigAgent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The app as it stands after consent and the online-config fetch, against a fresh stub server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PayTestBase {
    /**
     * An 11-digit number, as the register screen requires; PSK is the password used throughout.
     */
    static final String PHONE = "13800138000", PSK = "secret1";

    @BeforeClass
    public static void startServer() {
        StubServer.ensureStarted();
    }

    @Before
    public void consentAndConfig() {
        // Each test starts against empty server state.
        StubServer.admin("reset");
        // A dialog left from an earlier test could be matched by dialog().
        BaseDialog.cleanAll();
        // Consent is marked so that screens do not stop at the agreement.
        Spu.markSuccess(RuntimeEnvironment.getApplication(), Spu.VSpu.agreement.name());
        loadConfig();
    }

    /** Fetches the online config as the app does and applies its switches. */
    static void loadConfig() {
        String appKey = XmbOnlineConfigAgent.getAppKey();
        // Dropping the cached map means the wait below is satisfied only by a freshly fetched
        // config.
        AppDataStore.removeCache(XmbOnlineConfigAgent.getCacheMapKey(appKey));
        XMBApi.updateOnlineConfig(null, appKey);
        // Reads the stored map without building one: a map built from the old list while the
        // fetch is still writing would be stored over the new one.
        waitFor(() -> {
            HashMap<String, String> map = AppDataStore.getExternalObject(XmbOnlineConfigAgent.getCacheMapKey(appKey));
            return map != null && map.get("vip_config") != null;
        });
        // Switches are read from the config just stored.
        AdSwitchUtils.getInstance().refreshConfig(false);
    }

    static void waitFor(BooleanSupplier condition) {
        // 10 s wall-clock deadline: the stub server answers on other threads, in real time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Times out by failing the test, where AboutTestUtil.idleUntil returns false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A last idle runs whatever the change behind the condition posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** The text of the toast shown last (utilcode's ToastUtils draws its own view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        View text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        // null when the toast has no utilcode view.
        return text instanceof TextView ? ((TextView) text).getText().toString() : null;
    }

    /** The activity that the app started last, which must be of that class, brought up. */
    static <T extends Activity> T started(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void ok(MessageDialog dialog) {
        dialog.getDialogImpl().btnSelectPositive.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers PHONE/PSK with the SMS code on the register screen; ends at the success dialog. */
    static MessageDialog register() {
        UserRegisterActivity act = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        act.etUsername.setText(PHONE);
        act.etPsk.setText(PSK);
        act.etPsk2.setText(PSK);
        act.btnGetCode.performClick();
        // Waits until the code button is disabled, which happens once the code request has been
        // taken.
        waitFor(() -> !act.btnGetCode.isEnabled());
        // Takes the code from the stub's JSON reply. (?s) lets .* cross newlines, and $1 keeps
        // only the digits.
        act.etCode.setText(StubServer.admin("sms", "tel", PHONE).replaceAll("(?s).*\"code\":\"(\\d+)\".*", "$1"));
        act.cbRegisterSign.setChecked(true);
        act.btnRegister.performClick();
        return dialog(str(R.string.xuser_register_suc_title));
    }

    /** Logs in on the login screen with that password; true when the app took the login. */
    static boolean login(UserLoginActivity act, String psk) {
        act.etPsk.setText(psk);
        // The agreement box is ticked on every attempt.
        act.cbLoginSign.setChecked(true);
        act.btnLogin.performClick();
        // The progress indicator hides once the server's answer has been handled.
        waitFor(() -> act.progress.getVisibility() != View.VISIBLE);
        return UserLoginDb.isLogin();
    }

    /** A registered user, logged in. */
    static void registerAndLogin() {
        ok(register());
        assertTrue(login(started(UserLoginActivity.class), PSK));
    }

    /** The message dialog shown last, once one with this title is up. */
    static MessageDialog dialog(String title) {
        MessageDialog[] found = new MessageDialog[1];
        waitFor(() -> {
            for (BaseDialog d : BaseDialog.getRunningDialogList()) {
                // String.valueOf also copes with a CharSequence or null title.
                if (d instanceof MessageDialog && title.equals(String.valueOf(((MessageDialog) d).getTitle()))) {
                    // No break, so the last matching dialog in the running list wins.
                    found[0] = (MessageDialog) d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
