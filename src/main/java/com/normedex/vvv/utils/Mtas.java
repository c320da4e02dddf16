/*
 * Static entry points for starting and stopping analytics and remote-configuration services,
 * forwarding page and event reports, and reading configuration values. init and initOnce set up
 * remote configuration only after privacy consent and the config-allowed check pass, and they
 * record progress in the InitState flags, which onKillProcess clears so setup can run again. Page
 * lifecycle calls pair resume with start and end with pause, each wrapped so reporting errors
 * never reach the caller. getConfig asks the online config agent first and falls back to
 * UMRemoteConfig, and both lookups try key variants prefixed with package, version and channel
 * when Cs_whole is on.
 */
package com.normedex.vvv.utils;

import android.app.Activity;
import android.app.ui.FeedbackService;
import android.content.Context;

import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.AutoUpdateUtil;
import com.normedex.sdk.utils.Spu;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.valsavia.mta.util.XMBApi;
import com.valsavia.mta.util.XmbOnlineConfigAgent;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.ErrorReporter;
import com.evnevex.musicalbum.AppContextHolder;
import com.evnevex.musicalbum.AppInfoUtils;
import com.evnevex.musicalbum.StringUtils;
import com.evnevex.musicalbum.CrashHandler;

public class Mtas {
    private static final String logTag = Mtas.class.getSimpleName();

    public static boolean sdkEnabled;

    /**
     * 各模块初始化状态
     */
    public enum InitState {
        /**
         * Each constant carries one mutable flag shared process-wide; in the shown code only
         * Config is set, by initOnce, and configState clears all three.
         */
        Um, QQ, Config;
        public boolean flag = false;

        /**
         * Stops at the first false flag and returns it, so the result is true only when every
         * constant's flag is true; with Config alone set it stays false.
         */
        public static boolean isInit(){
            boolean state = false;
            for(InitState is : InitState.values()){
                state = is.flag;
                if(!state)break;
            }
            return state;
        }
        /**
         * Writes the same value to every constant; onKillProcess passes false so a later init can
         * run again.
         */
        public static void configState(boolean flag){
            for(InitState is : InitState.values()){
                is.flag = flag;
            }
        }
    }

    /**
     * Returns a built-in fallback only when key is non-blank and defaultVal is blank; any
     * non-blank defaultVal yields null, not defaultVal, e.g. a key matching gap_days with
     * defaultVal "" gives "15", with "7" gives null.
     */
    public static String getDefaultValue(String key,String defaultVal){
        String url = null;
        // 仅在key有效且未给出默认值时查找内置值
        if(!StringUtils.isBlank(key) && StringUtils.isBlank(defaultVal))
        {
            // Keys compare case-insensitively, and the first matching branch in this chain sets
            // url; some entries pass through CrashHandler.decode before being returned.
            if(StringUtils.equalsIgnoreCase(key,AdSwitchUtils.Vs.um_key.getKey()))
                url = "YOUR_UMENG_APP_KEY##ID@@Um$Dev$OpenMtaSDK";
            else
            if(StringUtils.equalsIgnoreCase(key,AdSwitchUtils.Vs.ta_key.getKey()))
                url = "YOUR_MTA_APP_KEY##ID@@Tx$Org$orguser";
            else
            if(StringUtils.equalsIgnoreCase(key,AdSwitchUtils.Vs.xf_key.getKey()))
                url = "YOUR_XF_APP_ID##ID@@Xf$Dev$OpenMtaSDK";
            else
            if(StringUtils.equalsIgnoreCase(key,AdSwitchUtils.Vs.yk_key.getKey()))
                url = "YOUR_YK_CLIENT_ID";
            else
            if(StringUtils.equalsIgnoreCase(key,AdSwitchUtils.Vs.release_date.getKey()))
                url = "2066/06/06";
            else
            if(StringUtils.equalsIgnoreCase(key,AdSwitchUtils.Vs.gap_days.getKey()))
                url = "15";
            else
            if(StringUtils.equalsIgnoreCase(key,AdSwitchUtils.Vs.zc_urls.getKey()))
                url = "youku.com|le.com|mgtv.com|sohu.com|tudou.com|pptv.com|wasu.cn|iqiyi.com|qq.com";
            else
            if(StringUtils.equalsIgnoreCase(key,AdSwitchUtils.Vs.app_date.getKey()))
                url = "2019\u5e7403\u670816\u65e5";
            else
            if(StringUtils.equalsIgnoreCase(key,AdSwitchUtils.Vs.agency_key.getKey()))
                url = CrashHandler.decode("a3NMBUDkuMUrnQ7bLr2UzLAzokkrw%3D%3D");
            else
            if(StringUtils.equalsIgnoreCase(key,AdSwitchUtils.Vs.mta_url.getKey()))
                url = CrashHandler.decode("gBAR5OiLXzceiKSv4Ciqz1DGZTyoZiWo9D%2B2zr%2Bro3Cd4yGCUc%3D");
            else
            if(StringUtils.equalsIgnoreCase(key,AdSwitchUtils.Vs.date_url.getKey()))
                url = CrashHandler.decode("jiOmElaqRWoZoSJW26KEZ99J3dgRTmstiB1xrx2UaPI0%2FEiPLo%3D");
            else
            if(StringUtils.equalsIgnoreCase(key,AdSwitchUtils.Vs.kp_gap_second.getKey()))
                url = "120";
            else
            if(StringUtils.equalsIgnoreCase(key,AdSwitchUtils.Vs.crazy_gap_second.getKey()))
                url = "120";
            else
            if(StringUtils.equalsIgnoreCase(key,AdSwitchUtils.Vs.fb_period.getKey()))
                url = "600";
            else
            if(StringUtils.equalsIgnoreCase(key,AdSwitchUtils.Vs.xmb_cache_time.getKey()))
                url = "1800";
            else
            if(StringUtils.equalsIgnoreCase(key,AdSwitchUtils.Vs.rate_percent.getKey()))
                url = "20";

            // This is a separate chain, so a key matching none of its branches keeps whatever url
            // the first chain produced, and a key matched in both chains ends with this chain's
            // value.
            if(StringUtils.equalsIgnoreCase(key,AdSwitchUtils.Ads.Gg.getKey()))
                url = "ca-app-pub-3940256099942544/6300978111##ca-app-pub-3940256099942544/1033173712##HF##CP@@Gg$Test$admob";
            else
            if(StringUtils.equalsIgnoreCase(key,AdSwitchUtils.Ads.Qq.getKey())) {
                // Qq沿用上面得到的值
            }
            else
            if(StringUtils.equalsIgnoreCase(key,AdSwitchUtils.Ads.Jz.getKey()))
                url = "jz_id";
            else
            if(StringUtils.equalsIgnoreCase(key,AdSwitchUtils.Ads.Dyd.getKey()))
                url = "dyd_id";
            else
            if(StringUtils.equalsIgnoreCase(key,AdSwitchUtils.Ads.Fo.getKey()))
                url = "fo_id";
            else
            if(StringUtils.equalsIgnoreCase(key,AdSwitchUtils.Ads.Op.getKey())) {
                // Op没有内置值
            }
        }
        // Null when the key is blank, defaultVal was supplied, or no branch matched.
        return url;
    }

    /**
     * A null context falls back to the holder's application context; without either the call does
     * nothing. ErrorReporter is initialised before the remote-config step.
     */
    public static void init(Context context) {
        if (context == null) context = AppContextHolder.getContext();
        if(context == null)return;
        if(InitState.isInit())return;
        ErrorReporter.init(context);
        initOnce(context);
    }


    /**
     * 同意隐私条约后只初始化一次远程配置
     */
    public static void initOnce(Context context){
        // The Config flag keeps setup to once per process until onKillProcess resets it.
        if(InitState.Config.flag)return;
        if(!AppInfoUtils.isPrivacyAgreed(context))return;
        if(!AppInfoUtils.isConfigAllowed())return;
        Mtas.setupRemoteConfig(context);
        // The flag is set only when both checks above passed, so a call made before privacy
        // consent leaves it false and a later call retries.
        InitState.Config.flag = true;
    }

    public static void setupRemoteConfig(Context context){
        // The same checks repeat here because this method is public and can be called without
        // going through initOnce.
        if(!AppInfoUtils.isPrivacyAgreed(context))return;
        if(!AppInfoUtils.isConfigAllowed())return;
        // A failure configuring UMRemoteConfig is caught so the online config update below still
        // runs.
        try {
            UMRemoteConfig.getInstance().setConfigSettings(new RemoteConfigSettings.Builder()
                    .setAutoUpdateModeEnabled(true).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        XmbOnlineConfigAgent.updateOnlineConfig();
    }

    /**
     * Resume notifies ErrorReporter before the page-start report, and onPause reverses that order,
     * so the page reports nest inside the resume and pause calls.
     */
    public static void onResume(Activity act){
        if(act == null)return;
        try {
            ErrorReporter.onPageResume(act);
            reportPageStart(act);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void onPause(Activity act){
        if(act == null)return;
        try {
            reportPageEnd(act);
            ErrorReporter.onPagePause(act);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The page name is the activity's simple class name, so activities with the same simple name
     * in different packages report the same page.
     */
    public static void reportPageStart(Activity act){
        if(act == null)return;
        try {
            ErrorReporter.onPageStart(act.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void reportPageEnd(Activity act){
        if(act == null)return;
        try {
            ErrorReporter.onPageEnd(act.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two independent try blocks: a failure in the first report does not prevent the second, and
     * only the second depends on the collect-enabled setting.
     */
    public static void reportBigData(Context context,String page){
        if(context == null || StringUtils.isBlank(page))return;
        try {
            ErrorReporter.reportBigData(context, page);
        } catch (Exception e) {
            Logger.error(logTag,StringUtils.stackTraceOf(e));
            e.printStackTrace();
        }
        try {
            // Returning inside the try ends the method, skipping only the XMBApi report.
            if(!BaseUtils.isCollectEnabled(context))return;
            /**
             * 统计页面跳转情况
             */
            XMBApi.reportBigData(page);
        } catch (Exception e) {
            Logger.error(logTag,StringUtils.stackTraceOf(e));
            e.printStackTrace();
        }
    }
    public static void sendEvent(Context context,String what,String event){
        // Only what is required to be non-blank; event is forwarded as given, even if null.
        if(context == null || StringUtils.isBlank(what))return;
        try {
            ErrorReporter.sendEvent(context, what, event);
        } catch (Exception e) {
            Logger.error(logTag,StringUtils.stackTraceOf(e));
            e.printStackTrace();
        }
        try {
            if(!BaseUtils.isCollectEnabled(context))return;
            /**
             * 统计自定义事件
             */
            XMBApi.sendEvent(what, event);
        } catch (Exception e) {
            Logger.error(logTag,StringUtils.stackTraceOf(e));
            e.printStackTrace();
        }
    }


    /**
     * 清理通知和统计，并重置初始化状态
     * @param context
     */
    public static void onKillProcess(Context context){
        // Steps run in order inside one try, so an exception from cleaning notifications also
        // skips the flush and the InitState reset.
        if (context == null) context = AppContextHolder.getContext();
        if(context == null)return;
        try {
            FeedbackService.cleanNotification();
            ErrorReporter.flushReports(context);
            InitState.configState(false);
            // Logging is conditional on a switch looked up under this class's tag.
            if(Spu.isSwitchOn(logTag))
                Logger.info(logTag,"onKillProcess is success....");
        } catch (Exception e) {
            Logger.error(logTag,StringUtils.stackTraceOf(e));
            e.printStackTrace();
        }
    }

    /**
     * 先取在线配置，取不到再取远程配置
     */
    public static String getConfig(Context context,String key){
        // The remote value is returned whenever the online value is blank, even if the remote
        // value is itself blank or null.
        if (context == null) context = AppContextHolder.getContext();
        if(context == null)return null;
        if(StringUtils.isBlank(key))return null;
        String defaultVal = getOnlineConfigParams(context,key);
        if(StringUtils.isBlank(defaultVal)) {
            defaultVal = getRemoteConfigValue(context, key);
        }
        return defaultVal;
    }
    public static String getOnlineConfigParams(Context context,String key){
        if (context == null) context = AppContextHolder.getContext();
        if(context == null)return null;
        if(StringUtils.isBlank(key))return null;
        // The lookup proceeds when the online config was preloaded or config is allowed; only when
        // both are false does it return null.
        if(!XmbOnlineConfigAgent.isPreloadXmbConfig() && !AppInfoUtils.isConfigAllowed())
            return null;
        String defaultVal;
        // 按 包名/版本/渠道 组合从精确到宽泛依次查找
        if(AdSwitchUtils.Sws.Cs_whole.flag) {
            String pck = context.getPackageName();
            String ver = AppInfoUtils.getVersionName(context);
            String channel = AppInfoUtils.getChannelId(context);
            defaultVal = XmbOnlineConfigAgent.getConfigParams(StringUtils.join("_", pck, ver, channel, key));
            if(StringUtils.isBlank(defaultVal)) {
                defaultVal = XmbOnlineConfigAgent.getConfigParams(StringUtils.join("_", ver, channel, key));
                if(StringUtils.isBlank(defaultVal)) {
                    defaultVal = XmbOnlineConfigAgent.getConfigParams(StringUtils.join("_", ver, key));
                    if(StringUtils.isBlank(defaultVal)) {
                        defaultVal = XmbOnlineConfigAgent.getConfigParams(StringUtils.join("_", channel, key));
                        if(StringUtils.isBlank(defaultVal)) {
                            defaultVal = XmbOnlineConfigAgent.getConfigParams(StringUtils.join("_", pck, key));
                            if(StringUtils.isBlank(defaultVal)) {
                                defaultVal = XmbOnlineConfigAgent.getConfigParams(key);
                            }
                        }
                    }
                }
            }
        }
        else defaultVal = XmbOnlineConfigAgent.getConfigParams(key);
        return defaultVal;
    }
    public static String getRemoteConfigValue(Context context,String key){
        if (context == null) context = AppContextHolder.getContext();
        if(context == null)return null;
        if(StringUtils.isBlank(key))return null;
        // Unlike the online lookup, a preloaded config does not bypass this check.
        if(!AppInfoUtils.isConfigAllowed())return null;
        String defaultVal;
        // The same narrowing as the online lookup but without the package_version_channel variant,
        // so five keys are tried, starting with version_channel_key.
        if(AdSwitchUtils.Sws.Cs_whole.flag) {
            String pck = context.getPackageName();
            String ver = AppInfoUtils.getVersionName(context);
            String channel = AppInfoUtils.getChannelId(context);
            defaultVal = UMRemoteConfig.getInstance().getConfigValue(StringUtils.join("_",ver,channel,key));
            if(StringUtils.isBlank(defaultVal)) {
                defaultVal = UMRemoteConfig.getInstance().getConfigValue(StringUtils.join("_",ver,key));
                if(StringUtils.isBlank(defaultVal)) {
                    defaultVal = UMRemoteConfig.getInstance().getConfigValue(StringUtils.join("_",channel,key));
                    if(StringUtils.isBlank(defaultVal)) {
                        defaultVal = UMRemoteConfig.getInstance().getConfigValue(StringUtils.join("_",pck,key));
                        if(StringUtils.isBlank(defaultVal)) {
                            defaultVal = UMRemoteConfig.getInstance().getConfigValue(key);
                        }
                    }
                }
            }
        }
        else defaultVal = UMRemoteConfig.getInstance().getConfigValue(key);
        return defaultVal;
    }

    /**
     * 检测更新
     * @param act
     * @param auto
     */
    public static void checkUpdate(Activity act,boolean auto){
        // A null activity is logged and ignored instead of reaching the update utility.
        if(act == null) {
            Logger.error(logTag,"Mtas.checkUpdate is fail, act is null");
            return;
        }
        // The flag is inverted before being passed, so auto true sends false as the second
        // argument.
        AutoUpdateUtil.checkUpdate(act,!auto);
    }
}
