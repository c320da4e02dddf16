package com.evtatro.sdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.TextView;

import com.android.OpenMtaSDK.R;
import com.evnevex.musicalbum.DialogStyleIos;
import com.evtatro.sdk.payment.db.UserLoginDb;
import com.evtatro.sdk.payment.utils.PayUtils;
import com.evtatro.sdk.payment.vo.UserLoginVO;
import com.kongzue.dialogx.dialogs.PopMenu;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.style.KongzueStyle;
import com.kongzue.dialogx.style.MIUIStyle;
import com.kongzue.dialogx.style.MaterialStyle;
import com.kongzue.dialogx.style.MaterialYouStyle;
import com.melleren.siweidaotu.view.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountTest extends PayTestBase {

    @Test
    public void registerRefusesBadInputThenTakesTheSmsCode() {
        UserRegisterActivity act = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        // Ten digits, one fewer than a phone number, so the number is the first thing rejected.
        act.etUsername.setText("1380013800");
        act.etPsk.setText(PSK);
        act.etPsk2.setText(PSK);
        act.btnRegister.performClick();
        assertEquals(str(R.string.xuser_error_phone), act.etUsername.getError());
        act.etUsername.setText(PHONE);
        // The second password differs from the first.
        act.etPsk2.setText("secret2");
        act.btnRegister.performClick();
        assertEquals(str(R.string.xuser_error_psk2), act.etPsk2.getError());
        act.etPsk2.setText(PSK);
        act.btnRegister.performClick();
        // Valid phone and matching passwords, but no SMS code yet.
        assertEquals(str(R.string.xuser_regiester_error_code), act.etCode.getError());
        register();
    }

    @Test
    public void loginWithTheNewAccountNotWithAWrongPassword() {
        ok(register());
        // After the success dialog the login screen opens with the phone filled in.
        UserLoginActivity act = started(UserLoginActivity.class);
        assertEquals(PHONE, act.etUsername.getText().toString());
        assertFalse(login(act, "wrong11"));
        // A failed login leaves a dialog with the failure title.
        dialog(str(R.string.xuser_login_fail));
        assertTrue(login(act, PSK));
    }

    @Test
    public void logOutToTheLauncher() {
        registerAndLogin();
        // Only created, never set up: the activity serves as the context that starts the
        // personal-data screen.
        PayUtils.gotoPersonalDataUI(Robolectric.buildActivity(UserLoginActivity.class).get());
        started(UserPersonalDataActivity.class).rlLogoff.performClick();
        ok(dialog(str(R.string.xuser_mine_psk_logoff_title)));
        assertFalse(UserLoginDb.isLogin());
        // Logging out ends at the launcher.
        started(WelcomeActivity.class);
    }

    @Test
    public void personalDataShowsUserVipAndOrdersAndRefreshes() {
        registerAndLogin();
        UserPersonalDataActivity act = Robolectric.buildActivity(UserPersonalDataActivity.class).setup().get();
        // The phone is masked in the middle: 13800138000 is shown as 138****8000.
        assertEquals("138****8000", act.tvUserName.getText().toString());
        assertEquals(str(R.string.xuser_mine_normal_user), act.tvUserTip.getText().toString());
        // Gives this user 30 days of VIP on the stub server.
        StubServer.admin("pay", "user_id", UserLoginDb.getUserID(), "days", "30");
        act.tvUserTip.performLongClick();
        act.refreshLayout.autoRefresh();
        waitFor(() -> act.ivUserViPIcon.getVisibility() == View.VISIBLE);
        assertEquals(str(R.string.xuser_mine_order_info_title_vip, 1), act.tvOrderTitle.getText().toString());
        assertEquals(1, act.rvOrderInfo.getAdapter().getItemCount());
        // Expiry is now plus 30 days. The long literal keeps 30 × 86,400,000 = 2,592,000,000 ms
        // from overflowing int.
        String deadline = new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() + 30 * 86_400_000L));
        assertEquals(str(R.string.xuser_mine_vip_expiry_date, deadline), act.tvUserTip.getText().toString());
        View order = act.rvOrderInfo.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(" 月度VIP ", ((TextView) order.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aStaleTokenSendsTheUserBackToLogin() {
        registerAndLogin();
        // Same id and phone, but with a token the server does not know.
        UserLoginDb.save(new UserLoginVO(Integer.parseInt(UserLoginDb.getUserID()), PHONE, "stale"));
        UserPersonalDataActivity act = Robolectric.buildActivity(UserPersonalDataActivity.class).setup().get();
        act.tvUserTip.performLongClick();
        act.refreshLayout.autoRefresh();
        // The rejected token brings a timeout dialog. Confirming it logs out and opens the login
        // screen.
        ok(dialog(str(R.string.xuser_mine_login_fail_ttl_timeout_title)));
        assertFalse(UserLoginDb.isLogin());
        started(UserLoginActivity.class);
    }

    @Test
    public void changePasswordThenOnlyTheNewOneWorks() {
        registerAndLogin();
        UserUpdatePskActivity act = Robolectric.buildActivity(UserUpdatePskActivity.class).setup().get();
        act.etOldPsk.setText(PSK);
        act.etPsk.setText("secret9");
        act.etPsk2.setText("secret9");
        act.btnUpdatePsk.performClick();
        ok(dialog(str(R.string.xuser_update_psk_suc_title)));
        UserLoginActivity login = started(UserLoginActivity.class);
        assertFalse(login(login, PSK));
        assertTrue(login(login, "secret9"));
    }

    @Test
    public void destroyAccountAfterTickingTheSignOffBox() {
        registerAndLogin();
        UserDestroyActivity act = Robolectric.buildActivity(UserDestroyActivity.class).setup().get();
        act.btn_apply_for_user_destroy.performClick();
        // Without the sign-off box ticked, applying does not open the form.
        assertEquals(View.GONE, act.ll_user_destroy_form.getVisibility());
        act.cb_user_destroy_sign.setChecked(true);
        act.btn_apply_for_user_destroy.performClick();
        act.et_username.setText(PHONE);
        act.et_psk.setText(PSK);
        act.btn_confirm_user_destroy.performClick();
        // The account is destroyed in the background, and this ends in a logout.
        waitFor(() -> !UserLoginDb.isLogin());
        // The destroyed account can no longer log in.
        assertFalse(login(Robolectric.buildActivity(UserLoginActivity.class).setup().get(), PSK));
    }

    @Test
    public void dialogStyleChoiceTakesEffect() {
        registerAndLogin();
        // The style list in the help menu is offered only to a debuggable app.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        UserPersonalDataActivity act = Robolectric.buildActivity(UserPersonalDataActivity.class).setup().get();
        Class<?>[] styles = {MaterialStyle.class, KongzueStyle.class, DialogStyleIos.class, MIUIStyle.class, MaterialYouStyle.class};
        // which indexes styles. The loop ends on 0, which leaves MaterialStyle set.
        for (int which : new int[]{1, 2, 3, 4, 0}) {
            chooseStyle(act, which);
            // The tip names the index just chosen.
            assertTrue(String.valueOf(WaitDialog.getMessage()).matches("已切换为.*风格：" + which));
            act.rlLogoff.performClick();
            assertEquals(styles[which], dialog(str(R.string.xuser_mine_psk_logoff_title)).getStyle().getClass());
        }
    }

    /** Picks a style in the help menu's debug style list; the tip is shown under the style chosen before. */
    private static void chooseStyle(UserPersonalDataActivity act, int which) {
        // Clears earlier dialogs so that the only PopMenu found is this one's.
        BaseDialog.cleanAll();
        act.ivUserHelp.performClick();
        waitFor(() -> BaseDialog.getRunningDialogList().stream().anyMatch(d -> d instanceof PopMenu));
        PopMenu menu = (PopMenu) BaseDialog.getRunningDialogList().stream().filter(d -> d instanceof PopMenu).findFirst().get();
        // Item 3 of the help menu opens the style list; the second click picks the style at that
        // index.
        menu.getDialogImpl().listMenu.performItemClick(null, 3, 3);
        menu.getDialogImpl().listMenu.performItemClick(null, which, which);
        // A single pass that idles the main looper once more so the choice takes effect.
        waitFor(() -> true);
    }
}
