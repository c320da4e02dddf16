/*
 * Turns a remotely configured switch string into on/off flags and values held in the Ads, Sws and
 * Vs enums, which other code reads directly as shared static state. refresh or refreshConfig picks
 * the switch string, either a saved preference value or the "V_"-prefixed config entry for the
 * channel. It matches that string and the channel metadata against fixed keywords, then calls
 * applyConfig or applyMode to set every flag. reloadIds must run after the flags are set, because
 * it reads ad ids and Vs values through getConfigValue and switches off ads whose helper package
 * is missing. A stored ads status can then override everything again; the singleton and a static
 * Context are filled lazily by getInstance and by the getters that need them.
 */
package com.normedex.vvv.utils;

import android.content.Context;

import com.normedex.crash.utils.CrashApp;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.Spu;
import com.valsavia.mta.util.XmbOnlineConfigAgent;
import com.evnevex.musicalbum.AppContextHolder;
import com.evnevex.musicalbum.AppDataStore;
import com.evnevex.musicalbum.ChannelUtil;
import com.evnevex.musicalbum.DateFormatter;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.PackageUtils;
import com.evnevex.musicalbum.ResourceUtils;

import java.util.Arrays;

import static com.evnevex.musicalbum.ChannelUtil.checkChannel;
import static com.evnevex.musicalbum.ChannelUtil.getChannelMix;
import static com.evnevex.musicalbum.ChannelUtil.getChannelName;
import static com.evnevex.musicalbum.ChannelUtil.getMetaData;
import static com.evnevex.musicalbum.StringUtils.containsIgnoreCase;
import static com.evnevex.musicalbum.StringUtils.defaultIfBlank;
import static com.evnevex.musicalbum.StringUtils.equalsIgnoreCase;
import static com.evnevex.musicalbum.StringUtils.isBlank;
import static com.evnevex.musicalbum.StringUtils.isNotBlank;
import static com.evnevex.musicalbum.StringUtils.startsWithIgnoreCase;

/**
 * <pre>
 * 功能说明：根据平台后台设置的相关参数进行判断。
 */
public class AdSwitchUtils {

    /**
     * Used both as the log tag and as the preference key that turns on the debug logging in
     * applyConfig and refreshConfig.
     */
    private static final String TAG = "AdSwitchUtils";

    private static AdSwitchUtils instance;

    /**
     * Shared by the enum helpers and instance methods; getInstance overwrites it on each call, and
     * several methods fall back to AppContextHolder while it is still null.
     */
    private static Context context;

    /**
     * Config values: flag is set by config or configState, and value by configValue, which reads
     * the config entry named by the lowercase constant name, with a string resource of the same
     * name as fallback.
     */
    public enum Vs {
        rate_text, rate_percent, notice_text, min_points, point_text, tieba_url, dialog_private, site_list, kw_list, update_url, zc_urls, um_key, ta_key, xf_key, yk_key,
        zfb_key, wx_key, qq_key, pay_key, xmb_key, xmb_cache_time, nb_web, all_web, iqiyi_web, youku_web, gap_days, release_date, version_limit, ver_sp, offline, fb_period,
        c1, c2, c3, c4, c5, c6, c7, c8, c9, c10,
        all, nb_m3u8, all_m3u8, iqiyi_m3u8, youku_m3u8, exit_rate,
        o1, o2, o3, o4, o5, o6, o7, o8, o9, o10,
        open_url, download_url, zfb_url, mta_url, ser_url, data_url, api_url, date_url, weal_url, crazy_url, privacy_policy_url, user_agreement_url, app_email, app_firm, app_name, app_date,
        agency_key, xmb_app_id, app_id, alipay_app_id, weixin_appid, weixinpay_sys_key, pay_mode, kf_tel, kf_qq, kf_wx, kf_email, kf_name, kf_dy, update_config, share_config, app_config, vip_config, sys_config, welfare_config, guide_config,
        kp_gap_second, cp_gap_second, hf_gap_second, crazy_gap_second, sms_code_switch,
        End;

        //功能开关
        public boolean flag = false;

        //动态值
        public String value;

        /**
         * Example: "3.min_points:10"; when value is null the ":null" tail is removed, giving
         * "3.min_points".
         */
        @Override
        public String toString() {
            String strResult = "";
            try {
                strResult = ordinal() + "." + name() + ":" + value;
                strResult = strResult.replace(":" + null, ""); //value == null
            } catch (Exception e) {
                e.printStackTrace();
            }
            return strResult;
        }

        public String getKey() {
            return name().toLowerCase();
        }

        /**
         * A plain string, only passed by name to ResourceUtils.containStringResByName.
         */
        public String getResID() {
            return "R.string." + getKey();
        }

        public static String toAllString() {
            return Arrays.toString(values());
        }

        public static void configState(boolean ok) {
            for (Vs vs : values()) {
                vs.flag = ok;
            }
        }

        /**
         * Keys containing "_id", such as xmb_app_id, are on unless named in the switch string; all
         * other Vs keys are on only when named. A blank switch string turns every flag off.
         */
        public static void config(String mSwitch) {
            for (Vs vs : values()) {
                vs.flag = isSwitchOn(mSwitch, vs.getKey());
            }
        }

        /**
         * Each call replaces every value with a fresh lookup, so it should run after the config
         * source is ready.
         */
        public static void configValue() {
            for (Vs vs : values()) {
                vs.value = getValueByVs(vs);
            }
        }

        /**
         * Returns null for a null constant; the resource lookup result is used by getConfigValue
         * only when it is positive.
         */
        public static String getValueByVs(Vs vs) {
            if (vs != null) {
                if (context == null) {
                    context = AppContextHolder.getContext();
                }
                return AdSwitchUtils.getInstance(context).getConfigValue(vs.getKey(), ResourceUtils.containStringResByName(context, vs.getResID()));
            }
            return null;
        }
    }

    // "_id" and "_close" keys are on while absent from the switch string, all other keys while present
    public static boolean isSwitchOn(String mSwitch, String key) {
        // Example with mSwitch "kp_close,csj_id": "kp_close" is present, so it is off; "hf_close"
        // is absent, so on; "all_open" is absent, so off; "csj_id" is present, so off. Matching is
        // a case-insensitive substring test, so a key inside a longer word also counts.
        return !isEmpty(mSwitch) && !isEmpty(key)
                ? !containsIgnoreCase(key, "_id") && !containsIgnoreCase(key, "_close")
                ? containsIgnoreCase(mSwitch, key)
                : !containsIgnoreCase(mSwitch, key)
                : false;
    }

    /**
     * Whitespace-only strings count as empty, which is why a blank switch string turns every flag
     * off.
     */
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str.trim());
    }

    /**
     * Feature switches. Constants declared before All form a default-on group keyed
     * "<name>_close"; All and later ones form a default-off group keyed "<name>_open". Moving a
     * constant across All flips both its key and its default.
     */
    public enum Sws {
        Rate, Push, Boot, Kp, Sp, Hf, Cp, Ys, Ys1, Ys2, Ys3, Ys4, Ys5, Jlsp, Out, ECp, Mix, Other, Online, Jx, Kw, Wifi, Wps, Video, Agreement, Tbk, Hb, Xsp, Zfb, Wx, Qq, Pay, Launch, Ver_Sp,
        Offline, noReview, Gdt2, CompleteExit, C1, C2, C3, C4, C5, C6, C7, C8, C9, C10, C11, C12, C13, C14, C15,
        All, Notice, Jfq, Tab, Collect, Update, Myweb, ERate, Exit, O1, O2, O3, O4, O5, O6, O7, O8, O9, O10, O11, O12, O13, O14, O15,
        Open_url, Download_url, Zfb_url, Zfb_key,Debug, Weal_url, Crazy_url,
        privacy_policy_url, user_agreement_url, Fb_Period,
        Cs_whole, cj_tel, cj_apps, cj_mac, cj_imei, cj_web, cj_text, cj_grxx,
        End;
        public boolean flag = false;

        public String getKey() {
            // Example: Kp gives "kp_close", Ver_Sp gives "ver_sp_close", Notice gives
            // "notice_open".
            if (ordinal() < All.ordinal()) {
                return (name() + "_close").toLowerCase();
            }
            return (name() + "_open").toLowerCase();
        }

        @Override
        public String toString() {
            return ordinal() + "." + name() + ":" + flag;
        }

        public static String toAllString() {
            return Arrays.toString(values());
        }

        public static void configState(boolean ok) {
            for (Sws ss : values()) {
                ss.flag = ok;
            }
        }

        public static void config(String mSwitch) {
            for (Sws ss : values()) {
                ss.flag = isSwitchOn(mSwitch, ss.getKey());
            }
        }

        /**
         * Gives the result of a switch string that names no key: first group on, second group off.
         * config("") would instead turn everything off, because isSwitchOn rejects blank strings.
         */
        public static void configDef() {
            for (Sws ss : values()) {
                ss.flag = ss.ordinal() < All.ordinal();
            }
        }

        /**
         * Unlike getKey, close and open ignore the group and always build the named suffix.
         */
        public String close() {
            return name().toLowerCase() + "_close";
        }

        public String open() {
            return name().toLowerCase() + "_open";
        }
    }

    /**
     * Ad sources, each with a flag, an app id read by configID, and pn, the package name of a
     * per-source helper app.
     */
    public enum Ads {
        T1, T2, T3, T4, T5,
        Csj, Ks, Jd,
        Dy, Wb, Zf, Qq, Fo,
        Op, Qh, Xm, Vo,
        Hw, Al, Ym,
        Xf, Wp, Dl, Az, Bd,
        Gg, Du, Fb, Cb,
        Vg, Im, Jz, Dyd,
        Qm, Kg, Mix, Other, E1, E2, E3, E4, E5, End;
        /**
         * appID and pn stay null until configID runs; pn is set back to null when its package is
         * not installed.
         */
        public String appID, pn;
        public boolean flag = false;

        @Override
        public String toString() {
            String strResult = "";
            try {
                strResult = ordinal() + "." + name() + ":" + flag + "/" + appID + "/" + pn;
                strResult = strResult.replace("/" + null, ""); //value == null
            } catch (Exception e) {
                e.printStackTrace();
            }
            return strResult;
        }

        public String getKey() {
            return (name() + "_id").toLowerCase();
        }

        public String getCloseKey() {
            return (name() + "_close").toLowerCase();
        }

        public String getResID() {
            return "R.string." + getKey();
        }

        public static String toAllString() {
            return Arrays.toString(values());
        }

        public static void configState(boolean ok) {
            for (Ads ads : values()) {
                ads.flag = ok;
            }
        }

        public static void config(String mSwitch) {
            for (Ads ads : values()) {
                // Both keys contain "_id" or "_close", so an ad is on only when the switch string
                // names neither. For example, "csj_close" or "csj_id" turns Csj off while Ks stays
                // on.
                ads.flag = isSwitchOn(mSwitch, ads.getKey()) && isSwitchOn(mSwitch, ads.getCloseKey());
            }
        }

        /**
         * Overrides the current flags: any source whose "com.android.vy.Z<name>" package is not
         * installed is switched off, whatever the switch string said.
         */
        public static void configID() {
            if (context == null) {
                context = AppContextHolder.getContext();
            }
            for (Ads ads : values()) {
                ads.appID = AdSwitchUtils.getInstance(context).getConfigValue(ads.getKey(), ResourceUtils.containStringResByName(context, ads.getResID()));
                ads.pn = "com.android.vy.Z" + ads.name();
                if (!PackageUtils.isInstalled(ads.pn)) {
                    ads.flag = false;
                    ads.pn = null;
                }
            }
        }

        /**
         * Returns null for a blank prefix; otherwise one name per constant, End included, so
         * prefix "a.b" yields "a.b.ZT1" first.
         */
        public static String[] getPN(String pnAdss) {
            String[] allPN = null;
            if (isNotBlank(pnAdss)) {
                Ads[] values = values();
                allPN = new String[values.length];
                for (int i = 0; i < allPN.length; i++) {
                    allPN[i] = pnAdss + ".Z" + values[i].name();
                }
            }
            return allPN;
        }

        /**
         * Returns the first constant in declaration order whose pn contains the text
         * case-insensitively, so a partial name can match; returns null for an empty argument or
         * no match.
         */
        public static Ads getAds(String packageName) {
            if (!isEmpty(packageName)) {
                for (Ads ads : values()) {
                    if (containsIgnoreCase(ads.pn, packageName)) {
                        return ads;
                    }
                }
            }
            return null;
        }

        public String close() {
            return name().toLowerCase() + "_close";
        }

        public String open() {
            return name().toLowerCase() + "_open";
        }
    }


    private AdSwitchUtils() {
    }

    public static AdSwitchUtils getInstance() {
        return getInstance(AppContextHolder.getContext());
    }

    public static AdSwitchUtils getInstance(Context context) {
        if (context != null) {
            AdSwitchUtils.context = context;
        } else {
            AdSwitchUtils.context = AppContextHolder.getContext();
        }
        if (instance == null) {
            instance = new AdSwitchUtils();
        }
        // Runs on every call, not only the one that creates the instance, and receives the
        // argument exactly as passed.
        Mtas.init(context);
        return instance;
    }

    /**
     * Lookup order: the Mtas config entry, then the string resource when resID is positive, then
     * Mtas.getDefaultValue; each later step runs only if the result so far is blank. Returns null
     * without a context or with a blank key; on an exception the value found so far is returned.
     */
    public String getConfigValue(String key, int resID) {
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        String defVal = null;
        String configValue = defVal;
        try {
            if (context != null && !isEmpty(key)) {
                configValue = Mtas.getConfig(context, key);
                if (resID > 0 && isEmpty(configValue)) {
                    configValue = ResourceUtils.getString(context, resID);
                }
                if (isEmpty(configValue)) {
                    configValue = Mtas.getDefaultValue(key, configValue);
                }
            }
        } catch (Exception e) {
            System.gc();
            e.printStackTrace();
        }
        return configValue;
    }

    public String getConfigValue(String key) {
        return getConfigValue(key,-1);
    }

    public String getValueOf(Vs vs) {
        return getConfigValue(vs.getKey(), -1);
    }


    public String getVersionKey() {
        return "V_" + getChannelName(context);
    }

    public String getPrefixedValue(String channelName) {
        // Adds "V_" unless it is already present in any case: "huawei" becomes "V_huawei", while
        // "v_huawei" is kept.
        return getConfigValue(!startsWithIgnoreCase(channelName, "V_") ? "V_" + channelName : channelName);
    }

    public String getChannelValue() {
        return getPrefixedValue(getChannelName(context));
    }

    public String getSpValue() {
        // Stored under the same "V_<channel>" key as the config entry, so a saved value can take
        // the place of the channel value.
        return Spu.getStringStatic(context, getVersionKey());
    }

    // sp值优先于渠道
    public String getSwitchString() {
        // Ver_Sp.flag comes from the last applied configuration and starts false, so until a
        // configuration turns it on only the channel value is used. A blank SP value also falls
        // back to the channel value.
        return Sws.Ver_Sp.flag ? defaultIfBlank(getSpValue(), getChannelValue()) : getChannelValue();
    }

    public String getStatusString() {
        // Example: channel value "a" and SP value "b" give "zx:a|sp:b"; with a blank SP value the
        // result is just "zx:a".
        return isBlank(getSpValue()) ? "zx:" + getChannelValue() : ("zx:" + getChannelValue() + "|sp:" + getSpValue());
    }

    private static final String mode_hf = "hf";
    private static final String mode_hengfu = "hengfu";

    private static final String mode_close = "close";
    private static final String mode_open = "open";

    private static final String mode_gg = "gg";
    private static final String mode_google = "google";

    private static final String mode_kphf = "kphf";

    public void applyMode(int mode) {
        // Falls back to the literal "channel_mix", which matches none of the markers below, so
        // each mode then keeps its base state.
        String value = defaultIfBlank(getChannelMix(context), "channel_mix");

        // Mode 0 starts with everything off, turns on Ver_Sp, then opens a small set of switches
        // and ad sources by marker.
        if (mode == 0) {
            applyConfig(false);
            Sws.Ver_Sp.flag = true;
            if (containsIgnoreCase(value, "_kphf") || equalsIgnoreCase(value, mode_kphf)) {
                Sws.Kp.flag = Sws.Hf.flag = true;
                Ads.T1.flag = Ads.Qq.flag = Ads.Gg.flag = Ads.Fo.flag = true;
            } else if (containsIgnoreCase(value, "_" + mode_hf) || equalsIgnoreCase(value, mode_hengfu)) {
                Sws.Hf.flag = true;
                Ads.T1.flag = Ads.Op.flag = Ads.Qq.flag = Ads.Gg.flag = true;
            } else if (containsIgnoreCase(value, "_" + mode_close) || equalsIgnoreCase(value, mode_close)) {
                // Reapplying all-off here also clears the Ver_Sp flag set just above.
                applyConfig(false);
            } else if (containsIgnoreCase(value, "_" + mode_open) || equalsIgnoreCase(value, mode_open)) {
                applyConfig(true);
            } else if (containsIgnoreCase(value, "_" + mode_gg) || equalsIgnoreCase(value, mode_google)) {
                Sws.Hf.flag = true;
                Ads.T1.flag = Ads.Gg.flag = Ads.Qq.flag = Ads.Fo.flag = true;
            }
        } else if (mode == 1) {
            // Mode 1 turns on every flag of all three enums.
            applyConfig(true);
        } else if (mode == 2) {
            // Mode 2 starts with all ads and values on and the switches at their group defaults,
            // then adjusts them per channel marker.
            Ads.configState(true);
            Vs.configState(true);
            Sws.configDef();

            // In mode 2 the "_gg" test comes first. A mix that also contains "_close" or "_open"
            // keeps the per-channel result and skips the global switch; the "_open" suffix itself
            // does not count as the oppo mark "_op".
            if (containsIgnoreCase(value, "_" + mode_gg) || equalsIgnoreCase(value, mode_google)) {
                Sws.Out.flag = Sws.Rate.flag = Sws.Video.flag = false;
                Sws.ERate.flag = true;
            } else if (containsIgnoreCase(value.replaceAll("(?i)_" + mode_open, ""), "_op") || equalsIgnoreCase(value, "oppo")) {
                // The oppo, anzhiOld and huawei marks all close the same two switches.
                Sws.Cp.flag = Sws.Tab.flag = false;
            } else if (containsIgnoreCase(value, "_azOld") || equalsIgnoreCase(value, "anzhiOld")) {
                Sws.Cp.flag = Sws.Tab.flag = false;
            } else if (containsIgnoreCase(value, "_hw") || equalsIgnoreCase(value, "huawei")) {
                Sws.Cp.flag = Sws.Tab.flag = false;
            } else if (containsIgnoreCase(value, "_" + mode_close) || equalsIgnoreCase(value, mode_close)) {
                applyConfig(false);
            } else if (containsIgnoreCase(value, "_" + mode_open) || equalsIgnoreCase(value, mode_open)) {
                applyConfig(true);
            }
        }
    }

    public void reloadIds() {
        // Call this after the flags are applied: configID can only switch ads off, and a later
        // applyConfig(true) turns uninstalled sources back on.
        Ads.configID();
        Vs.configValue();
    }

    public boolean isNinChannel(String channelName) {
        // True only for names longer than three characters that start with "nin" in any case:
        // "NiN_x" is true, "NiN" is false.
        return !isEmpty(channelName) && channelName.length() > 3 && containsIgnoreCase(channelName.substring(0, 3), "NiN");
    }

    public void saveValue(String key) {
        // Sends the key only for a NiN-style key or when collection is enabled; without a context
        // or with a blank key, nothing is sent.
        if (context != null && !isEmpty(key)) {
            if (isNinChannel(key) || BaseUtils.isCollectEnabled(context)) {
                Mtas.reportBigData(context, key);
            }
        }
    }

    public static void saveValue(Context context, String value) {
        AdSwitchUtils.getInstance(context).saveValue(value);
    }

    public static void setMtaValue(Context context, String name, String key) {
        // The guard checks the shared static context, which getInstance sets, but the event is
        // sent with the context passed in.
        if (AdSwitchUtils.context != null && !isEmpty(name)) {
            Mtas.sendEvent(context, name, key);
        }
    }

    public enum SjType {
        rate_ok, rate_no, app_begin, app_end, update_ok, update_no, mix, other
    }

    public static void reportEvent(Context context, SjType sjType) {
        // The event name is the constant name, and its value is today's date and the IMEI joined
        // by "#".
        setMtaValue(context, sjType.name(), DateFormatter.today() + "#" + AppDataStore.getImei());
    }


    /** ***********************************************打印开关************************************************* */

    public String toDebugString() {
        return new StringBuffer().
                append("AdsName").append("::\n").append(Ads.toAllString()).append("\n\n").
                append("SwsName").append("::\n").append(Sws.toAllString()).append("\n\n").
                append("VsName").append("::\n").append(Vs.toAllString()).toString();
    }

   /** ***********************************************setConfig************************************************* */

    public void applyConfig(Object mSwitch) {
        // A Boolean sets every flag of the three enums but leaves Vs values and ad ids alone; a
        // String is parsed key by key.
        if (mSwitch == null) {
            System.err.println(getClass().getName() + ":参数异常，请优化代码...");
        } else if (mSwitch instanceof Boolean) {
            boolean mState = (Boolean) mSwitch;
            Ads.configState(mState);
            Sws.configState(mState);
            Vs.configState(mState);
        } else if (mSwitch instanceof String) {
            if (Spu.isSwitchOn(TAG)){
                Logger.d(TAG, "Adss.obj=" + mSwitch + "...");
            }
            String strSwitch = ((String) mSwitch).trim();
            // all_open is tested before all_close, so a string naming both turns everything on.
            if (containsIgnoreCase(strSwitch, Sws.All.name() + "_open")) {
                applyConfig(true);
            } else if (containsIgnoreCase(strSwitch, Sws.All.name() + "_close")) {
                applyConfig(false);
            } else {
                Ads.config(strSwitch);
                Sws.config(strSwitch);
                Vs.config(strSwitch);
            }
        }
    }

    public void refreshAsync() {
        refresh(true);
    }

    public void refresh(boolean remote) {
        // Skips the refresh while the channel utility is not initialized and config preloading is
        // off; otherwise the work is handed to CrashApp.postToSingle as a Runnable.
        if (!ChannelUtil.isInitialized() && (XmbOnlineConfigAgent.noPreloadXmbConfig())) {
            return;
        }
        CrashApp.postToSingle(new Runnable() {
            @Override
            public void run() {
                refreshConfig(remote);
            }
        });
    }

    /**
     * Reads the channel and switch string and applies the matching switch configuration.
     *
     * @param remote whether to set up the remote config first
     */
    public void refreshConfig(boolean remote) {
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        // Without a context, the previous flags stay as they are.
        if (context == null) return;

        if (remote) Mtas.setupRemoteConfig(context);
        try {
            String channel = getMetaData(context, "UMENG_CHANNEL");
            // Depends on Ver_Sp.flag from the previous configuration; see getSwitchString.
            String strSwitch = getSwitchString();
            if (Spu.isSwitchOn(TAG)){
                Logger.d(TAG, "Adss.strSwitch=" + strSwitch + "...");
            }

            // The first matching branch wins. Close, open and debug compare both the channel and
            // the switch string exactly, in any case.
            if (equalsIgnoreCase(channel, mode_close) || equalsIgnoreCase(strSwitch, mode_close)) {
                Spu.markSuccess(context, Spu.VSpu.debug.name());
                applyConfig(false);
            } else if (equalsIgnoreCase(channel, mode_open) || equalsIgnoreCase(strSwitch, mode_open)) {
                Spu.markSuccess(context, Spu.VSpu.debug.name());
                applyConfig(true);
            } else if (equalsIgnoreCase(channel, "debug") || equalsIgnoreCase(strSwitch, "debug")) {
                Spu.markSuccess(context, Spu.VSpu.debug.name());
                applyMode(2);
            } else if (isBlank(strSwitch)) {
                // Mode 0 applies first, then mode 1 or mode 2 replaces every flag when the SDK
                // flag is set or the channel check passes.
                applyMode(0);
                if (Mtas.sdkEnabled) {
                    applyMode(1);
                } else if (checkChannel(context)) {
                    applyMode(2);
                }
            } else if (containsIgnoreCase(strSwitch, "crazes")) {
                applyConfig(true);
            } else if (containsIgnoreCase(strSwitch, "alls" + "_" + mode_close) || equalsIgnoreCase(strSwitch, "closes") || equalsIgnoreCase(strSwitch, mode_close)) {
                applyConfig(false);
            } else if (containsIgnoreCase(strSwitch, "alls" + "_" + mode_open) || equalsIgnoreCase(strSwitch, "opens") || equalsIgnoreCase(strSwitch, mode_open)) {
                // "opens" and "alls_open" select mode 2 rather than all on; only "crazes" turns
                // everything on.
                applyMode(2);
            } else if (containsIgnoreCase(strSwitch, channel)) {
                if (equalsIgnoreCase(strSwitch, channel) || containsIgnoreCase(strSwitch, channel + "##")) {
                    // An exact entry or "<channel>##" uses the channel name itself as the switch
                    // string, so keys count only if they appear in the name; with none present,
                    // first-group switches and all ads are on.
                    applyConfig(channel);
                } else if (containsIgnoreCase(strSwitch, channel + "@@")) {
                    // Example: channel "hw" with "hw@@kp_close##op@@x" gives ss[1] =
                    // "kp_close##op@@x", applied as "kp_close". With nothing after "@@" the split
                    // yields one element, and "$$", which names no key, is applied.
                    String[] ss = strSwitch.split("(?i)" + channel + "@@");
                    applyConfig(ss.length > 1 ? ss[1].split("##")[0] : "$$");
                } else {
                    // Reached when the channel occurs but neither as an exact entry nor followed
                    // by "##" or "@@".
                    applyConfig(false);
                }
            } else {
                applyConfig(false);
            }
            // Runs after every branch, so ids, package checks and values follow the new flags.
            reloadIds();

            String statusAds = Spu.getStringStatic(context, Spu.VSpu.ads.name());
            // A stored ads status overrides all of the above; enabling it also sets
            // Mtas.sdkEnabled, so a later refresh with a blank switch string ends in mode 1.
            if (Spu.isEnabled(statusAds)) {
                applyConfig(true);
                Mtas.sdkEnabled = true;
            } else if (Spu.isDisabled(statusAds)) {
                applyConfig(false);
            }
        } catch (Exception e) {
            // After an exception the flags may be only partly updated, and reloadIds or the status
            // override may not have run.
            e.printStackTrace();
        }
    }
}
