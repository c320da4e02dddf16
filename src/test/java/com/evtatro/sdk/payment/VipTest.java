package com.evtatro.sdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.android.OpenMtaSDK.R;
import com.blankj.utilcode.util.ToastUtils;
import com.evnevex.musicalbum.AppDataStore;
import com.evnevex.musicalbum.ProjectNameDialog;
import com.evnevex.musicalbum.VipChecker;
import com.evtatro.sdk.payment.db.UserLoginDb;
import com.evtatro.sdk.payment.utils.PayUtils;
import com.evtatro.sdk.payment.vo.OrderBeanV2;
import com.melleren.siweidaotu.entity.MindMapEntity;
import com.melleren.siweidaotu.view.MindMapEditActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import stubserver.StubServer;

public class VipTest extends PayTestBase {
    /**
     * The only "true" in this text is paySwitch's, so replace("true", "false") turns the paywall
     * off and changes nothing else. def_vip_index 1 preselects the second plan, the 365-day one at
     * 68.
     */
    static final String TWO_PLANS = "{\"paySwitch\":true,\"def_vip_index\":1,\"vips\":["
            + "{\"name\":\"季度VIP\",\"oldPrice\":\"60\",\"curPirce\":\"40\",\"vipDays\":90},"
            + "{\"name\":\"年度VIP\",\"oldPrice\":\"198\",\"curPirce\":\"68\",\"vipDays\":365}]}";

    static PayVipActivity plans() {
        PayVipActivity act = Robolectric.buildActivity(PayVipActivity.class).setup().get();
        // Returns only once the list has at least one row, so callers can click rows and read the
        // price right away.
        waitFor(() -> act.rvVipList.getChildCount() > 0);
        return act;
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void plansFromTheServerConfigAndSelectOne() {
        StubServer.admin("config", "key", "vip_config", "value", TWO_PLANS);
        loadConfig();
        PayVipActivity act = plans();
        assertEquals(2, act.mAdapter.getItemCount());
        // The preselected plan is index 1, so the price starts at 68, not 40.
        assertEquals("¥ 68", act.tvPrice.getText().toString());
        act.rvVipList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_vip_item).performClick();
        assertEquals("季度VIP", act.mCurViPItem.getName());
        assertEquals("¥ 40", act.tvPrice.getText().toString());
    }

    @Test
    public void alipayComesBackUnpaid() {
        registerAndLogin();
        PayVipActivity act = plans();
        act.tvbtnPay.performClick();
        waitFor(() -> "支付取消！".equals(toast()));
        // An unpaid return leaves the order pending on the server and grants no VIP.
        assertTrue(StubServer.admin("orders").contains("\"status\":\"pending\""));
        assertFalse(OrderBeanV2.hasViP());
    }

    @Test
    public void wechatRowStaysHiddenWithoutTheWechatApp() {
        // WeChat is fully configured and pay_mode asks for it. The host has no WeChat app, so the
        // row must stay hidden and payMode must fall back to 0.
        StubServer.admin("config", "key", "weixin_appid", "value", "wx0123456789");
        StubServer.admin("config", "key", "weixinpay_sys_key", "value", "key0123456789");
        StubServer.admin("config", "key", "pay_mode", "value", "1");
        loadConfig();
        PayVipActivity act = plans();
        assertEquals(View.GONE, act.llWxPay.getVisibility());
        assertEquals(View.VISIBLE, act.llZfbPay.getVisibility());
        assertEquals(0, act.payMode);
    }

    @Test
    public void paySuccessDialogKeepsItsCallbackWhenRotatedOrFollowed() {
        PayVipActivity act = plans();
        act.paySuccessDlg(act);
        ActivityController<PayDlgActivity> first = Robolectric.buildActivity(PayDlgActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().recreate();
        first.get().tvOK.performClick();
        assertNotNull("rotated: OK restarts the app", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A second dialog opens while the first is still alive. Destroying the first must not take
        // away the callback the second one uses.
        act.paySuccessDlg(act);
        PayDlgActivity second = started(PayDlgActivity.class);
        first.destroy();
        second.tvOK.performClick();
        assertNotNull("followed: OK restarts the app", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static void exportPicture(MindMapEditActivity act) {
        // Opens the menu behind frame1 and taps the item with id delete. These tests use that
        // action as the gated export.
        act.findViewById(com.landaria.yifang.R.id.frame1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.landaria.yifang.R.id.delete).performClick();
        // The gate's dialog or the next screen only appears once the main looper has run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static MindMapEditActivity editor() {
        MindMapEntity entity = new MindMapEntity("导图", "", false);
        return Robolectric.buildActivity(MindMapEditActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), MindMapEditActivity.class).putExtra("data", entity)).setup().get();
    }

    @Test
    public void gateAsksASignedOutUserToLogInFirst() {
        exportPicture(editor());
        ok(dialog(str(R.string.xuser_mine_no_login_tip_title)));
        started(UserRegisterActivity.class);
    }

    @Test
    public void gateSendsNonVipToThePlans() {
        registerAndLogin();
        exportPicture(editor());
        ok(dialog(str(R.string.xuser_buy_vip_tip_title)));
        started(PayVipActivity.class);
    }

    @Test
    public void gateLetsEveryoneThroughWithThePaywallOff() {
        StubServer.admin("config", "key", "vip_config", "value", TWO_PLANS.replace("true", "false"));
        loadConfig();
        exportPicture(editor());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProjectNameDialog);
    }

    @Test
    public void paidOrderGrantsVipAndOpensTheGate() {
        registerAndLogin();
        // isVip already holds before any payment, yet the gate still sends this user to the plans.
        // The gate therefore follows the order state that hasViP reports.
        assertTrue(VipChecker.isVip());
        // The stub records a 30-day payment for this user, and updateOrderBean fetches it.
        StubServer.admin("pay", "user_id", UserLoginDb.getUserID(), "days", "30");
        OrderBeanV2.updateOrderBean();
        waitFor(OrderBeanV2::hasViP);
        exportPicture(editor());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProjectNameDialog);
    }

    @Test
    public void tamperedClockIsCaught() {
        registerAndLogin();
        // Waits for the network time cached at login, so the forged value below is not overwritten
        // by it.
        waitFor(() -> AppDataStore.getObject(PayUtils.XPAY_NET_TIME_KEY) != null);
        StubServer.admin("pay", "user_id", UserLoginDb.getUserID(), "days", "30");
        // Puts the cached network time 60 days ahead, beyond the 30 paid days. 60*24*3600 =
        // 5,184,000 fits an int. The 1000L makes the last product long (5,184,000,000 ms), which
        // an int would overflow.
        AppDataStore.putTimedObject(PayUtils.XPAY_NET_TIME_KEY, new Date(System.currentTimeMillis() + 60 * 24 * 3600 * 1000L), 24 * 3600);
        OrderBeanV2.updateOrderBean();
        waitFor(() -> OrderBeanV2.getOrderBeans() != null);
        assertTrue(PayUtils.isTamperDate());
        assertFalse(OrderBeanV2.hasViP());
        // A caught tampered clock removes hasViP while isVip still holds.
        assertTrue(VipChecker.isVip());
    }
}
