/*
 * Gates the VIP purchase and personal-data screens behind the stored login status, shows dialogs
 * for server login-state codes, checks the device clock against a stored network time, and
 * restarts the app at its launcher. Entry points read UserLoginDb in the same order: not logged in
 * opens the login prompt, logged in but not successful goes to checkLoginState, and a successful
 * login continues to the target screen or callback. Four static MessageDialog fields each remember
 * the last dialog of one kind, and a new dialog of that kind first dismisses the old one, so at
 * most one of each stays open. The login prompt and bind prompt are built inside runnables handed
 * to CrashApp.postToPool.
 */
package com.evtatro.sdk.payment.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.android.OpenMtaSDK.R;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.normedex.crash.utils.CrashApp;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.evtatro.sdk.payment.PayVipActivity;
import com.evtatro.sdk.payment.UserLoginActivity;
import com.evtatro.sdk.payment.UserPersonalDataActivity;
import com.evtatro.sdk.payment.UserRegisterActivity;
import com.evtatro.sdk.payment.db.UserDb;
import com.evtatro.sdk.payment.db.UserLoginDb;
import com.evtatro.sdk.payment.vo.OrderBeanV2;
import com.evnevex.musicalbum.ActivityStackManager;
import com.evnevex.musicalbum.AppDataStore;
import com.evnevex.musicalbum.CrashHandler;
import com.evnevex.musicalbum.DateFormatter;
import com.evnevex.musicalbum.DialogClickListener;
import com.kongzue.dialogx.style.KongzueStyle;
import com.evnevex.musicalbum.DialogUtils;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.StringUtils;

import java.util.Date;

@SuppressLint("StaticFieldLeak")
public class PayUtils {
    private static final String TAG = PayUtils.class.getSimpleName();
    /**
     * isTamperDate and getCurNetDate read a Date from AppDataStore under this key and compare it
     * with the device time.
     */
    public static final String XPAY_NET_TIME_KEY = "xpay_net_time";//获取网络时间，判断是否修改系统时间

    /**
     * Static references to dialogs, which the lint suppression on the class covers; each is
     * replaced, after dismissing the previous one, whenever its kind of dialog is shown again.
     */
    private static MessageDialog sBindViPDlg, sBuyViPTipDlg, sLoginDlg, sLoginStateDlg;

    public static void removeViPConfigVOCache() {
        PayVipActivity.removeViPConfigVOCache();
    }

    /**
     * Skips every login check: a current VIP gets the VIP info dialog, anyone else opens the
     * purchase screen with the default title.
     */
    public static void gotoBuyViPUIV1(Activity activity) {
        if (OrderBeanV2.hasViP()) {
            PayVipActivity.popViPInfoDlg(activity);
        } else {
            PayVipActivity.start(activity, activity.getString(R.string.xpay_buy_vip_def_title));
        }
    }

    /**
     * The default callback runs only after a successful login and asks first with a dialog the
     * user cannot cancel by tapping outside; only its OK button opens the purchase screen.
     */
    public static void gotoBuyViPUI(Activity act) {
        gotoBuyViPUI(act, new DialogUtils.ButtonAdapter() {
            @Override
            public void sure() {
                if (sBuyViPTipDlg != null)
                    sBuyViPTipDlg.dismiss();
                sBuyViPTipDlg = DialogUtils.showQuadDialog(act, act.getString(R.string.xuser_buy_vip_tip_title), act.getString(R.string.xuser_buy_vip_tip_msg), act.getString(R.string.xuser_buy_vip_tip_ok), act.getString(R.string.xuser_buy_vip_tip_cannel), new DialogUtils.ButtonAdapter() {
                    @Override
                    public void sure() {
                        PayVipActivity.start(act);
                    }
                }).setTitleIcon(R.drawable.xpay_pay_icon_vip).setCancelable(false);
            }
        });
    }

    /**
     * callback may be null, in which case a logged-in user with a successful login gets no action
     * at all.
     */
    public static void gotoBuyViPUI(Activity activity, DialogUtils.ButtonAdapter callback) {
        if (UserLoginDb.isLogin()) {
            if (UserLoginDb.isLoginSuccess()) {
                if (callback != null)
                    callback.sure();
            } else {
                checkLoginState(activity);
            }
        } else {
            popLoginTip(activity);
        }
    }

    public static void gotoPersonalDataUI(Activity activity) {
        if (UserLoginDb.isLogin()) {
            // Besides a successful login, a stored user name equal to a fixed decoded value also
            // opens the personal data screen; checkLoginState applies the same exception.
            if (UserLoginDb.isLoginSuccess() || (CrashHandler.decode("XWpscKr1dzWME1YoI0ym6ntAT3%2FLg%3D%3D").equals(UserLoginDb.getUserName()))) {
                UserPersonalDataActivity.start(activity);
            } else {
                checkLoginState(activity);
            }
        } else {
            popLoginTip(activity);
        }
    }

    public static void popLoginTip(Activity act) {
        popLoginTip(act, new DialogUtils.ButtonAdapter() {
            @Override
            public void sure() {
                // A user who has paid but has no stored user info is sent to registration; in
                // every other case the prompt leads to the login screen.
                if (!UserDb.hasUserInfo() && OrderBeanV2.hasPay()) {
                    UserRegisterActivity.start(act);
                } else {
                    UserLoginActivity.start(act);
                }
            }
        });
    }

    public static void popLoginTip(Activity act, DialogUtils.ButtonAdapter callback) {
        // The dialog is created inside a runnable passed to CrashApp.postToPool rather than
        // directly on the calling thread; the callback runs only from the OK button.
        CrashApp.postToPool(new Runnable() {
            @Override
            public void run() {
                if (sLoginDlg != null)
                    sLoginDlg.dismiss();
                sLoginDlg = DialogUtils.showQuadDialog(act, act.getString(R.string.xuser_mine_no_login_tip_title), act.getString(R.string.xuser_mine_no_login_tip_msg), act.getString(R.string.xuser_mine_no_login_tip_ok), act.getString(R.string.xuser_mine_no_login_tip_cannel), new DialogUtils.ButtonAdapter() {
                    @Override
                    public void sure() {
                        if (callback != null)
                            callback.sure();
                    }
                }).setCancelable(false).setStyle(KongzueStyle.style());
            }
        });
    }

    /**
     * Returns the stored network date when the clock looks changed, otherwise the device's current
     * time.
     */
    public static Date getCurNetDate() {
        Date curDate = new Date();
        return isTamperDate() ? (Date) AppDataStore.getObject(XPAY_NET_TIME_KEY) : curDate;
    }

    public static boolean isTamperDate() {
        Date curDate = new Date();
        boolean result = false;
        try {
            Date netDate = (Date) AppDataStore.getObject(XPAY_NET_TIME_KEY);
            if (Spu.isSwitchOn(TAG))
                Logger.d(TAG, String.format("netDate=%s,curDate=%s", netDate, curDate));
            if ((netDate != null)) {
                // diffSeconds is made absolute, so a clock set either ahead or behind counts.
                // Example: device 12:00:10 against stored 12:00:00 gives 10 seconds, which exceeds
                // 5 and yields true; a gap of exactly 5 seconds does not. With no stored date, or
                // if reading throws, the result stays false.
                long offTime = Math.abs(DateFormatter.diffSeconds(curDate, netDate));
                result = offTime > 5;//相差5秒说明，用户修改过时间,去掉毫秒差
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs checkLoginState on resume only while the login is not marked successful, so a
     * successful login never triggers a login-state dialog from here.
     */
    public static void onResume(Activity activity) {
        if (!UserLoginDb.isLoginSuccess()) {
            checkLoginState(activity, UserLoginDb.getLoginState());
        }
    }

    /***
     * 老版本的应用
     * @return boolean
     */
    public static boolean isOldApp() {
        // Uses xmb_app_id when it is not blank and falls back to app_id; the result is compared
        // without regard to case against the fixed list below.
        String appId = StringUtils.defaultIfBlank(AdSwitchUtils.Vs.xmb_app_id.value, AdSwitchUtils.Vs.app_id.value);
        return StringUtils.equalsIgnoreCase("BSQ", appId) ||
                StringUtils.equalsIgnoreCase("VEdit", appId) ||
                StringUtils.equalsIgnoreCase("LOVE", appId) ||
                StringUtils.equalsIgnoreCase("ScreenShot", appId) ||
                StringUtils.equalsIgnoreCase("Ring", appId) ||
                StringUtils.equalsIgnoreCase("MtaDemo", appId) ||
                StringUtils.equalsIgnoreCase("PayDemo", appId) ||
                StringUtils.equalsIgnoreCase("DEBUG", appId);
    }

    public static void checkIsBindViP(Activity act) {
        CrashApp.postToPool(new Runnable() {
            @Override
            public void run() {
                // The bind prompt appears only when hasViPNoLogin is true; its OK button opens
                // registration with the bind title and the flag set to true, and no cancel
                // listener is attached.
                if (OrderBeanV2.hasViPNoLogin()) {
                    if (sBindViPDlg != null)
                        sBindViPDlg.dismiss();
                    sBindViPDlg = new MessageDialog(act.getString(R.string.xuser_bind_tip_title), act.getString(R.string.xuser_bind_tip_msg), act.getString(R.string.xuser_bind_tip_ok), act.getString(R.string.xuser_bind_tip_cannel)).setTitleIcon(R.drawable.xpay_pay_icon_vip).setOkButton(new DialogClickListener<MessageDialog>() {
                        @Override
                        public boolean onClick(MessageDialog dialog, View view) {
                            UserRegisterActivity.start(act, act.getString(R.string.xuser_bind_tip_def_title), true);
                            return false;
                        }
                    }
                    );
                    sBindViPDlg.show();
                }
            }
        });
    }

    public static void checkLoginState(Activity activity) {
        checkLoginState(activity, UserLoginDb.getLoginState());
    }

    public static void checkLoginState(Activity act, String loginState) {
        // Returns without a dialog when the activity is null, the state is blank, or the stored
        // user name equals the same fixed decoded value used in gotoPersonalDataUI.
        if (act == null || StringUtils.isBlank(loginState) || CrashHandler.decode("XWpscKr1dzWME1YoI0ym6ntAT3%2FLg%3D%3D").equals(UserLoginDb.getUserName())) {
            return;
        }
        // Maps each state code to one dialog: "-1" syncs config and then exits the process, "-504"
        // logs out to the login screen, "-500" exits without syncing, "-300" logs out only under
        // the flag below, and any other code shows nothing.
        if (StringUtils.equalsIgnoreCase("-1", loginState)) {
            popDialog(act, act.getString(R.string.xuser_mine_login_fail_title), act.getString(R.string.xuser_mine_login_fail_msg), act.getString(R.string.xuser_ok_btn_text), act.getString(R.string.xuser_cancel_btn_text), new DialogUtils.ButtonAdapter() {
                @Override
                public void sure() {
                    BaseUtils.syncConfig();
                    BaseUtils.exitProcess(act, true);
                }
            });
        } else if (StringUtils.equalsIgnoreCase("-504", loginState)) {//无效的Token
            popDialog(act, act.getString(R.string.xuser_mine_login_fail_ttl_timeout_title), act.getString(R.string.xuser_mine_login_fail_ttl_timeout_msg), act.getString(R.string.xuser_ok_btn_text), act.getString(R.string.xuser_cancel_btn_text), new DialogUtils.ButtonAdapter() {
                @Override
                public void sure() {
                    UserLoginActivity.logoutToLoginUI();
                }
            });
        } else if (StringUtils.equalsIgnoreCase("-500", loginState)) {
            popDialog(act, act.getString(R.string.xuser_mine_login_fail_vindicate_title), act.getString(R.string.xuser_mine_login_fail_vindicate_msg), act.getString(R.string.xuser_ok_btn_text), act.getString(R.string.xuser_cancel_btn_text), new DialogUtils.ButtonAdapter() {
                @Override
                public void sure() {
                    BaseUtils.exitProcess(act, true);
                }
            });
        } else if (StringUtils.equalsIgnoreCase("-300", loginState)) {//人流太大，服务器拥挤
            // With noReview off, state "-300" shows no dialog at all.
            if(AdSwitchUtils.Sws.noReview.flag) {
                popDialog(act, act.getString(R.string.xuser_mine_login_fail_crowded_offline_title), act.getString(R.string.xuser_mine_login_fail_crowded_offline_msg), act.getString(R.string.xuser_ok_btn_text), act.getString(R.string.xuser_cancel_btn_text), new DialogUtils.ButtonAdapter() {
                    @Override
                    public void sure() {
                        UserLoginActivity.logoutToLoginUI();
                    }
                });
           }
        }
    }

    /**
     * All login-state dialogs share one slot, so a new one replaces any open one. OK calls
     * callback.sure and Cancel calls callback.cancel, and both return false from the click
     * handler.
     */
    private static void popDialog(final Activity activity, String title, String message, String okName, String cancelName, DialogUtils.DialogButtonListener callback) {
        if (sLoginStateDlg != null)
            sLoginStateDlg.dismiss();
        sLoginStateDlg = new MessageDialog(title, message, okName, cancelName);
        sLoginStateDlg.setOkButton(new DialogClickListener<MessageDialog>() {
            @Override
            public boolean onClick(MessageDialog dialog, View view) {
                if (callback != null)
                    callback.sure();
                return false;
            }
        }).setCancelButton(new DialogClickListener<MessageDialog>() {
            @Override
            public boolean onClick(MessageDialog dialog, View view) {
                if (callback != null)
                    callback.cancel();
                return false;
            }
        });
        sLoginStateDlg.show();
    }


    /**
     * Other activities are finished before the launcher intent is started, and the given activity
     * is the one used to start it.
     */
    public static void reStartLauncherUI(Activity activity) {
        ActivityStackManager.finishOthers(activity, true);
        BaseUtils.startActivity(activity, ActivityStackManager.getLauncherIntent());
    }

}
