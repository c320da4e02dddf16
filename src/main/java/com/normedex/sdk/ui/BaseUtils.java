package com.normedex.sdk.ui;

import android.app.Activity;
import android.app.Application;
import android.app.ui.FeedbackUIV2;
import android.app.ui.LaunchUI;
import android.app.ui.WelcomeActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.android.vy.SplashUI;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.evnevex.musicalbum.AppContextHolder;
import com.evnevex.musicalbum.AppDataStore;
import com.evnevex.musicalbum.AppInfoUtils;
import com.evnevex.musicalbum.AppLifecycleMonitor;
import com.evnevex.musicalbum.DateFormatter;
import com.evnevex.musicalbum.DialogUtils;
import com.evnevex.musicalbum.ElderModeConfig;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.RatingUtils;
import com.evnevex.musicalbum.StringUtils;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.util.InputInfo;
import com.landaria.yifang.videoplayer.VideoPlayerActivity;
import com.normedex.sdk.utils.AutoUpdateUtil;
import com.normedex.sdk.utils.Spu;
import com.normedex.sdk.utils.XMBEventUtils;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.normedex.vvv.utils.Mtas;
import com.o2o.ant.WelcomexmyActivity;
import com.valsavia.mta.util.XMBApi;
import com.valsavia.mta.util.XmbOnlineConfigAgent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * The shell's shared helpers: navigation (main screen, pages, exit), ad set-up, debug state,
 * toasts and dialogs, clipboard and mail, rating prompt and statistics gates.
 */
public class BaseUtils {

    private static final String TAG = "BaseUtils";
    /** Latest ad status per key, shown in the debug info dialog. */
    private static final Map<String, Object> cache = new LinkedHashMap<String, Object>();

    //### DEBUG ###

    /**
     * True only in a debuggable build.
     */
    public static boolean isDebug() {
        return isDebugMode(AppContextHolder.getContext());
    }

    /**
     * Tied to the build's debuggable flag, so it is false in a release build whatever the server
     * says.
     */
    public static boolean isDebugMode(Context context) {
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        // A null context with no application context yet counts as not debug.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isTestMode(Context context) {
        // Test mode is the same test as debug mode, so it is also off in a release build.
        return isDebugMode(context);
    }

    public static void putCache(String key, Object value) {
        // All access to the map goes through its lock. The map keeps first-put order, and a
        // repeated key overwrites its value in place.
        synchronized (cache) {
            cache.put(key, value);
        }
    }

    public static void showAppInfo(Activity act) {
        AdSwitchUtils switches = AdSwitchUtils.getInstance(act);
        String cached;
        synchronized (cache) {
            // Turned into a string under the lock, so the dialog is built without holding it.
            cached = cache.toString();
        }
        DialogUtils.showDebugDialog(act, switches.getStatusString() + "\n\n" + switches.toDebugString()
                + "\n\n" + cached + "\n\n" + AppDataStore.buildDeviceInfo());
    }

    //### NAVIGATION ###

    public static void startActivity(Context context, Intent intent) {
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        // A context that is not an activity cannot start a screen in an existing task, so NEW_TASK
        // is added. A context that is still null fails inside the try and is only logged.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, "startActivity failed: " + intent, e);
        }
    }

    public static void startActivity(Intent intent) {
        startActivity(topContext(), intent);
    }

    public static void startActivity(Class<?> cls) {
        Context context = topContext();
        startActivity(context, new Intent(context, cls));
    }

    private static Context topContext() {
        Activity top = ActivityUtils.getTopActivity();
        // Falls back to the application context when no screen is on top.
        return top != null ? top : AppContextHolder.getContext();
    }

    /**
     * Opens the screen of that class name; a class that is not there is only logged.
     */
    public static void openPage(Context context, String className) {
        if (context == null || StringUtils.isBlank(className)) {
            return;
        }
        try {
            // Only a missing class is caught here. A failed start is already logged inside
            // startActivity.
            startActivity(context, new Intent(context, Class.forName(className)));
        } catch (ClassNotFoundException e) {
            Logger.error(TAG, "no page " + className);
        }
    }

    /**
     * Opens the page after the delay and finishes the calling screen.
     */
    public static void openPageDelayed(final Activity act, final String className, long delayMillis) {
        // Posted to the main looper, so it runs on the UI thread whatever thread calls it. act is
        // finished when the delay ends, even if it has already left the front.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                openPage(act, className);
                act.finish();
            }
        }, delayMillis);
    }

    public static void openMain(Context context) {
        openMain(context, false);
    }

    /**
     * The splash ad when one applies (and noSplash is false), else the main screen named by
     * main_activity; the calling screen is finished.
     */
    public static void openMain(Context context, boolean noSplash) {
        // The splash needs the Kp switch, either the Csj or the Qq flag, and ads enabled for the
        // app. If any is missing, the main screen opens directly.
        if (!noSplash && AdSwitchUtils.Sws.Kp.flag && (AdSwitchUtils.Ads.Csj.flag || AdSwitchUtils.Ads.Qq.flag)
                && AppInfoUtils.isAdEnabled()) {
            SplashUI.start(context, false);
        } else {
            openPage(context, context.getString(com.android.OpenAdSDK.R.string.main_activity));
        }
        // Finished after the next screen was started. A context that is not an activity has
        // nothing to finish.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static boolean isMainActivity(Activity act) {
        // Compares the full class name with main_activity, the same name openMain opens.
        return act != null && act.getClass().getName().equals(act.getString(com.android.OpenAdSDK.R.string.main_activity));
    }

    public static boolean isSplashActivity(Activity act) {
        return act instanceof SplashUI || act instanceof WelcomeActivity || act instanceof LaunchUI
                || act instanceof WelcomexmyActivity;
    }

    public static boolean isVideoActivity(Activity act) {
        return act instanceof VideoPlayerActivity;
    }

    public static void handleBackPress(Activity act) {
        act.finish();
    }

    public static void showFeedback(Activity act) {
        FeedbackUIV2.start(act);
    }

    //### START-UP ###

    /**
     * Sets up the ad layer after the online config: switches recomputed, install date recorded on
     * the first run. Safe to call several times.
     */
    public static void initAd(Activity act) {
        AdSwitchUtils.getInstance(act).refresh(false);
        // Written only while blank, so later calls keep the first date. shouldShowRate counts its
        // days from that date.
        if (StringUtils.isBlank(XMBEventUtils.getInstallDate())) {
            XMBEventUtils.recordInstallDate();
        }
    }

    /**
     * The hot-start splash: a timed splash ad when the user returns after a long absence.
     * Registered when the process starts, so that the monitor counts every started screen.
     */
    public static void registerHotSplash(Application application) {
        AppLifecycleMonitor.getInstance(application).setListener(new AppLifecycleMonitor.ActivityLifecycleAdapter() {
            @Override
            public void onReturnAfterLongAbsence(Application application, Activity firstActivity) {
                // A screen that is itself a splash screen does not get a hot splash on top of it.
                if (AdSwitchUtils.Sws.Kp.flag && AppInfoUtils.isAdEnabled() && !isSplashActivity(firstActivity)) {
                    SplashUI.start(firstActivity, true);
                }
            }
        });
    }

    public static void mtaInit(Activity act) {
        Mtas.init(act);
        AutoUpdateUtil.checkUpdate(act, false);
    }

    /**
     * Marks the online config as stale and fetches it again.
     */
    public static void syncConfig() {
        String appKey = XmbOnlineConfigAgent.getAppKey();
        AppDataStore.putExternalString(XmbOnlineConfigAgent.getLastUpdateTimeKey(appKey, XmbOnlineConfigAgent.LAST_UPDATE_KEY), "0");
        XmbOnlineConfigAgent.updateOnlineConfig(appKey);
    }

    //### STATISTICS ###

    /**
     * Statistics go to the server only after the privacy policy was accepted.
     */
    public static boolean isCollectEnabled(Context context) {
        return AppInfoUtils.isPrivacyAgreed(context);
    }

    public static void reportBigData(String evt, String msg) {
        if (isCollectEnabled(AppContextHolder.getContext())) {
            XMBApi.reportBigData(evt, msg);
        }
    }

    //### EXIT ###

    /**
     * Finishes every screen and ends the process.
     */
    public static void exitAppNow(Activity act) {
        // Statistics are closed before any screen finishes or the process is killed.
        Mtas.onKillProcess(act);
        ActivityUtils.finishAllActivities();
        if (act != null) {
            act.finish();
        }
        Process.killProcess(Process.myPid());
    }

    public static void exitApp(final Activity act) {
        DialogUtils.showQuadDialog(act, "提示", "确定要退出吗？", "退出", "取消", new DialogUtils.ButtonAdapter() {
            @Override
            public void sure() {
                exitAppNow(act);
            }
        });
    }

    /**
     * Ends the process; with restart the launcher screen opens again first.
     */
    public static void exitProcess(Activity act, boolean restart) {
        // Restart needs an activity for the package manager and for startActivity. With a null
        // act, the process just ends.
        if (restart && act != null) {
            Intent intent = act.getPackageManager().getLaunchIntentForPackage(act.getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                act.startActivity(intent);
            }
        }
        exitAppNow(act);
    }

    //### TEXT, TOASTS, DIALOGS ###

    /**
     * An Integer is a string resource id, other objects give their text; null gives null.
     */
    public static String resolveText(Object obj) {
        return DialogUtils.resolveText(AppContextHolder.getContext(), obj);
    }

    public static void showToast(Context context, Object msg) {
        // A null message or blank text shows no toast.
        String text = DialogUtils.resolveText(context != null ? context : AppContextHolder.getContext(), msg);
        if (StringUtils.isNotBlank(text)) {
            ToastUtils.showShort(text);
        }
    }

    /**
     * Diagnostic toast: shown only in debug mode.
     */
    public static void showToast(Object msg) {
        if (isDebug()) {
            showToastDefault(msg);
        }
    }

    public static void showToastDefault(Object msg) {
        showToast(AppContextHolder.getContext(), msg);
    }

    /**
     * A copyright line from the app_firm (or app_name) and app_date values; null when no owner is
     * known, so the layout's own text stays.
     */
    public static String copyrightText(Context context) {
        String owner = StringUtils.defaultIfBlank(AdSwitchUtils.Vs.app_firm.value, AdSwitchUtils.Vs.app_name.value);
        if (StringUtils.isBlank(owner)) {
            return null;
        }
        String date = AdSwitchUtils.Vs.app_date.value;
        String year = date != null && date.length() >= 4 ? date.substring(0, 4) + " " : "";
        return "Copyright © " + year + owner + " All Rights Reserved";
    }

    /**
     * Shows the online notice (notice switch on, notice_text set) in a dialog whose button goes on
     * through adapter.sure() and returns true; returns false when there is nothing to show.
     */
    public static boolean showFeedbackV2(Activity act, DialogUtils.ButtonAdapter adapter) {
        String notice = AdSwitchUtils.Vs.notice_text.value;
        if (act == null || !AdSwitchUtils.Sws.Notice.flag || StringUtils.isBlank(notice)) {
            return false;
        }
        DialogUtils.showDialogSizedFull(act, "公告", notice, "知道了", null, null, adapter, -1f, true, false);
        return true;
    }

    public static void showInputDialog(Activity act, String title, String text, String hint, String ok, String cancel,
                                       int maxLen, final DialogUtils.ButtonAdapter adapter) {
        new InputDialog(title, null, ok, cancel, text)
                .setInputHintText(hint)
                .setInputInfo(new InputInfo().setMAX_LENGTH(maxLen))
                .setOkButton((dialog, v, inputStr) -> {
                    // Both sure overloads run, the one without arguments first. Returning false
                    // lets the dialog close as usual.
                    adapter.sure();
                    adapter.sure(inputStr);
                    return false;
                })
                .show(act);
    }

    public static void showVersionDialog(Context context) {
        DialogUtils.showDialogBasic(context, "版本信息", "版本：V" + AppInfoUtils.getVersionName(context)
                + "\n编译：" + AppInfoUtils.getCompileDate(context)
                + "\n渠道：" + AppInfoUtils.getChannelId(context), "关闭");
    }

    public static void showDeviceCode() {
        final Activity act = ActivityUtils.getTopActivity();
        final String code = AppDataStore.buildDeviceInfo();
        DialogUtils.showQuadDialog(act, "机器码", code, "复制", "关闭", new DialogUtils.ButtonAdapter() {
            @Override
            public void sure() {
                copyText(act, code, true);
            }
        });
    }

    public static void showSystemVersion() {
        DialogUtils.showDialogBasic(ActivityUtils.getTopActivity(), "系统版本", "Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")\n" + Build.MANUFACTURER + " " + Build.MODEL, "关闭");
    }

    /**
     * The rating prompt, when it is due: rating switch on, not rated yet, not asked today, the
     * app installed for gap_days, then a rate_percent chance. Returns true when it was shown, so
     * the caller stops its own action.
     */
    public static boolean shouldShowRate(Context context) {
        // Gates in order: an Activity to show the dialog on, the Rate switch, no stored rating
        // mark, and no ask yet today.
        if (!(context instanceof Activity) || !AdSwitchUtils.Sws.Rate.flag
                || Spu.isStoredEnabled(context, Spu.VSpu.good_rate.name())
                || Spu.isEnabled(Spu.getStringToday(context, Spu.VSpu.good_rate.name()))) {
            return false;
        }
        final Activity act = (Activity) context;
        String installDate = XMBEventUtils.getInstallDate();
        // Example with the defaults: gap_days 15 and rate_percent 20 need at least 15 days since
        // install. Then nextInt(100) must fall below 20, a one-in-five chance.
        if (StringUtils.isBlank(installDate)
                || DateFormatter.daysBetween(DateFormatter.today(), installDate) < parseInt(AdSwitchUtils.Vs.gap_days.value, 15)
                || new Random().nextInt(100) >= parseInt(AdSwitchUtils.Vs.rate_percent.value, 20)) {
            return false;
        }
        // Marked for today before the dialog opens, so whatever the answer the user is not asked
        // again today. Only the sure button marks it for good.
        Spu.markSuccessToday(act, Spu.VSpu.good_rate.name());
        DialogUtils.showQuadDialog(act, "给个好评吧",
                StringUtils.defaultIfBlank(AdSwitchUtils.Vs.rate_text.value, "喜欢这个应用吗？去应用市场给个好评鼓励一下吧！"),
                "去好评", "以后再说", new DialogUtils.ButtonAdapter() {
                    @Override
                    public void sure() {
                        Spu.markSuccess(act, Spu.VSpu.good_rate.name());
                        AdSwitchUtils.reportEvent(act, AdSwitchUtils.SjType.rate_ok);
                        RatingUtils.openRating(act);
                    }

                    @Override
                    public void cancel() {
                        AdSwitchUtils.reportEvent(act, AdSwitchUtils.SjType.rate_no);
                    }
                });
        return true;
    }

    /**
     * Null, blank or non-numeric config values fall back to def. The catch also takes the null
     * value.
     */
    private static int parseInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    //### CLIPBOARD, SHARE, MAIL ###

    public static void copyText(Context context, String text, boolean toast) {
        ClipboardUtils.copyText(text);
        if (toast) {
            showToast(context, "复制成功");
        }
    }

    public static void copyToClipboard(Context context, String text) {
        copyText(context, text, true);
    }

    public static void shareText(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        // Goes through startActivity(context, intent), so a null context or one that is not an
        // activity still works. A failed start is only logged.
        startActivity(context, Intent.createChooser(send, "分享"));
    }

    /**
     * Long press on the text offers the system's copy menu.
     */
    public static void setLongClickMenu(TextView textView) {
        if (textView != null) {
            textView.setTextIsSelectable(true);
        }
    }

    public static void sendFeedbackMail(Context context) {
        sendMail(context, "意见反馈", AppDataStore.buildDeviceInfo() + "\n\n");
    }

    public static void sendRetrievePasswordMail(Activity act) {
        sendMail(act, "找回密码", "注册的手机号：\n\n" + AppDataStore.buildDeviceInfo());
    }

    /**
     * A mail to the service address (app_email, else kf_email) with the app name in the subject.
     */
    private static void sendMail(Context context, String subject, String body) {
        // app_email wins over kf_email. With neither set, the user is told and no intent is sent.
        String email = StringUtils.defaultIfBlank(AdSwitchUtils.Vs.app_email.value, AdSwitchUtils.Vs.kf_email.value);
        if (StringUtils.isBlank(email)) {
            showToast(context, "暂无客服邮箱");
            return;
        }
        // ACTION_SENDTO with a mailto: URI limits the choice to mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, AppInfoUtils.getAppName(context) + "-" + subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(context, intent);
    }

    //### CARE MODE ###

    public static boolean isLargeFont(Context context) {
        // The context is not used. This is the same mode test that sets the font scale in
        // BaseAppCompatActivity.
        return ElderModeConfig.getMode() == 1;
    }
}
