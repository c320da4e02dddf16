package com.alvolio.pay2about;

import static com.alvolio.pay2about.AboutTestUtil.openAbout;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ui.AboutFgV4;
import android.app.ui.DoubleAgreementActivity;
import android.app.ui.WebHtmlActivity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.landaria.yifang.R;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.normedex.sdk.utils.Spu;
import com.o2o.ant.OldManModeActivity;
import com.o2o.ant.WelcomexmyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    /**
     * Clicks post work to the main looper. Idling runs that work, including toasts and started
     * activities, before the asserts.
     */
    void click(Activity about, int id) {
        about.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsVersionAndCopiesTheContact() throws Exception {
        Activity about = openAbout();
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        // The shown number is wrapped in full-width parentheses; stripping them gives the text
        // expected on the clipboard.
        String qq = ((TextView) about.findViewById(R.id.tv_kf_qq)).getText().toString().replaceAll("[（）]", "");
        assertFalse(qq.isEmpty());
        click(about, R.id.item_kf_qq);
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(qq, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(AboutTestUtil.toastText().startsWith("QQ号已经复制成功"));

        // The switches are refreshed before AboutFgV4 is attached and builds its views.
        AdSwitchUtils.getInstance(app).refreshConfig(false);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AboutFgV4()).commitNow();
        assertEquals("V1.0.0", ((TextView) host.findViewById(com.android.OpenMtaSDK.R.id.tvVersion)).getText().toString());
        assertEquals("Copyright © 2019 思维导图 All Rights Reserved",
                ((TextView) host.findViewById(com.android.OpenMtaSDK.R.id.tvCopyright)).getText().toString());
    }

    /** Turned or restored, the about screen still shows one about page. */
    @Test
    public void aboutScreenRecreatedShowsOnePage() {
        // recreate() runs a configuration change. If a second AboutFragment were added on top of
        // the restored one, the count would be 2.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().recreate().get();
        assertEquals(1, about.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AboutFragment).count());
    }

    @Test
    public void debugVipLongPressNeedsADebuggableBuild() throws Exception {
        Activity about = openAbout();
        // In a non-debuggable test build each of the three long presses goes unhandled (returns
        // false), and no VIP toast appears.
        for (int i = 0; i < 3; i++) {
            assertFalse(about.findViewById(R.id.item_vip).performLongClick());
        }
        assertNotEquals("VIP~", AboutTestUtil.toastText());
    }

    @Test
    public void agreementPagesOpenFromConsentAndAbout() throws Exception {
        DoubleAgreementActivity consent = Robolectric.buildActivity(DoubleAgreementActivity.class).setup().get();
        TextView link = consent.findViewById(R.id.tv_link);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        assertPage("隐私政策", "privacy_policy.html");

        Activity about = openAbout();
        click(about, R.id.item_agreement_title);
        WebView page = assertPage("用户协议", "user_agreement.html").findViewById(R.id.webView);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("思维导图 用户协议"));
        // The placeholder must be replaced by the app name before the HTML is loaded.
        assertFalse(html.contains("${app_name}"));
    }

    /**
     * Checks that the app last started WebHtmlActivity for that asset, brings it up and returns it
     * once its title matches.
     */
    WebHtmlActivity assertPage(String title, String asset) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebHtmlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(asset, next.getStringExtra("mAssetsFileName"));
        WebHtmlActivity page = Robolectric.buildActivity(WebHtmlActivity.class, next).setup().get();
        assertEquals(title, page.getTitle().toString());
        return page;
    }

    @Test
    public void careModeRestartsWithLargerTextAndBack() throws Exception {
        // Consent is stored so that the welcome screen after each restart goes on instead of
        // asking again.
        Spu.putStringStatic(app, Spu.VSpu.agreement.name(), "suc");
        Activity about = openAbout();
        float normal = toggleTextSize(about, "未打开");
        restart(about, "关怀模式开启");
        about = openAbout();
        // Care mode must enlarge the text by more than 20%: for a 14 px normal size it needs more
        // than 16.8 px.
        assertTrue(toggleTextSize(about, "已打开") > normal * 1.2f);
        restart(about, "关怀模式关闭");
        // Switching back gives the normal size again, within 0.01 px.
        assertEquals(normal, toggleTextSize(openAbout(), "未打开"), 0.01f);
    }

    @Test
    public void careModeButtonFollowsTheSavedModeAfterCancel() {
        OldManModeActivity mode = Robolectric.buildActivity(OldManModeActivity.class).setup().get();
        TextView button = mode.findViewById(R.id.btn_change_mode);
        for (String label : new String[]{"关怀模式关闭", "关怀模式开启"}) {
            button.performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertEquals(label, button.getText().toString());
        }
    }

    /**
     * Checks the label of the care-mode row and returns its text size in pixels.
     */
    float toggleTextSize(Activity about, String label) {
        TextView toggle = about.findViewById(R.id.tv_old_man_toggle);
        assertEquals(label, toggle.getText().toString());
        return toggle.getTextSize();
    }

    /** From the about tab: care mode, its button, restart now, and the welcome screen goes on. */
    void restart(Activity about, String buttonText) {
        click(about, R.id.item_old_man_mode);
        Intent next = shadowOf(app).getNextStartedActivity();
        OldManModeActivity mode = Robolectric.buildActivity(OldManModeActivity.class, next).setup().get();
        TextView button = mode.findViewById(R.id.btn_change_mode);
        assertEquals(buttonText, button.getText().toString());
        button.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming kills the process. Robolectric only records the kill, so the record is
        // cleared for later checks.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ShadowProcess.clearKilledProcesses();
        // The welcome intent is started from the mode activity, so it is read from that activity's
        // shadow.
        next = shadowOf(mode).getNextStartedActivity();
        assertEquals(WelcomexmyActivity.class.getName(), next.getComponent().getClassName());
        // With consent stored, the welcome screen finishes as soon as it is set up.
        assertTrue(Robolectric.buildActivity(WelcomexmyActivity.class, next).setup().get().isFinishing());
    }
}
