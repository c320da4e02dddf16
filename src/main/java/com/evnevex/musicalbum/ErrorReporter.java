package com.evnevex.musicalbum;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * Usage statistics and error reports through UMeng. Before the user agrees to the privacy policy
 * UMeng is only pre-initialised and collects nothing; the app key and channel come from the
 * manifest's UMENG_APPKEY and UMENG_CHANNEL meta-data.
 */
public final class ErrorReporter {

    /**
     * Per-process flags, so each UMConfigure step is skipped once it has run.
     */
    private static boolean preInitDone, initDone;

    /**
     * UMeng is set up once per process (Mtas.init calls this on every switch lookup).
     */
    public static void init(Context context) {
        String channel = ChannelUtil.getChannel(context);
        if (!preInitDone) {
            // preInit collects nothing, may run before consent and must come before init.
            UMConfigure.preInit(context, null, channel);
            preInitDone = true;
        }
        // Until the agreement is accepted, every call tries init again, so the first call after
        // acceptance starts collection.
        if (!initDone && ChannelUtil.isAgreementAccepted()) {
            UMConfigure.init(context, null, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
            initDone = true;
        }
    }

    public static void onPageResume(Activity activity) {
        // Pair each onPageResume with onPagePause for the same activity.
        MobclickAgent.onResume(activity);
    }

    public static void onPagePause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    public static void reportBigData(Context context, String page) {
        MobclickAgent.onEvent(context, page);
    }

    public static void sendEvent(Context context, String what, String event) {
        MobclickAgent.onEvent(context, what, event);
    }

    /**
     * Saves what is pending before the process ends.
     */
    public static void flushReports(Context context) {
        // Call just before the process is ended so that pending reports are kept.
        MobclickAgent.onKillProcess(context);
    }
}
