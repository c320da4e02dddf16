/*
 * Stores app settings and one-time flags in a private SharedPreferences file, optionally passing
 * string values through CryptoUtils, and interprets stored strings as on/off switches. Static
 * helpers all go through one lazily created instance bound to the file "core_etc". Flag helpers
 * write "suc", which isEnabled accepts, so a marked key later reads as enabled. Date-scoped and
 * MD5-scoped variants only change the stored key, never the value.
 */
package com.normedex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnevex.musicalbum.CryptoUtils;
import com.evnevex.musicalbum.DateFormatter;
import com.evnevex.musicalbum.AppContextHolder;
import com.evnevex.musicalbum.DigestUtil;
import com.evnevex.musicalbum.StringUtils;

import java.util.Map;

public class Spu {
    public static Spu instance;
    private final int mode = Context.MODE_PRIVATE;
    /**
     * Not the preferences file opened by the constructor; it is only passed as the first argument
     * to CryptoUtils.encrypt and decrypt.
     */
    private final String prefsFileName = "spu";
    private SharedPreferences prefs = null;
    /**
     * 1 routes string values through CryptoUtils; 0 or any other value stores them as given.
     */
    private int encryptType = 0;
    private final String encryptTypeKey = "encrypt_type";


    /**
     * 需要用到的sp的key
     */
    public enum VSpu {
        private_xy,
        auto_update,
        good_rate,
        debug,
        ads,
        iscj,
        preload,
        ad_pre,
        agreement,
        open_url,
        download_url,
        zfb_url,
        close_push_ad, //关弹窗广告
    }


    public Spu(Context c, String fileName) {
        // With a null context or blank name the constructor returns early and prefs stays null.
        if (c == null || StringUtils.isBlank(fileName)) {
            return;
        }

        prefs = c.getSharedPreferences(fileName, mode);
        // Reads the stored type, 0 when absent, and writes it straight back, so the "encrypt_type"
        // entry exists from the first construction and appears in getAll.
        encryptType = prefs.getInt(this.encryptTypeKey, 0);
        putInt(encryptTypeKey, encryptType);
    }

    public boolean putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            // 按加密类型写入
            String aesValue = value;
            if (encryptType == 1) {
                aesValue = CryptoUtils.encrypt(prefsFileName, aesValue);
            }
            editor.putString(key, aesValue);
        } catch (Exception e) {
            // 出现异常原值写入
            editor.putString(key, value);
            e.printStackTrace();
        }
        return editor.commit();
    }

    public String getString(String key) {
        String value = null;
        try {
            value = prefs.getString(key, null);
            // A missing key yields null, and an empty string is returned as stored; if decrypt
            // throws, the raw stored string is returned.
            if (value != null && !"".equals(value)) {
                if (encryptType == 1) {
                    value = CryptoUtils.decrypt(prefsFileName, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public boolean putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    // 静态方法类

    public static Spu getInstance(Context c) {
        // Only the context of the first call is used; later contexts are ignored once the instance
        // exists.
        if (instance == null)
            instance = new Spu(c, "core_etc");
        return instance;
    }

    public static void putStringStatic(Context ctx, String key, String value) {
        try {
            Spu spu = getInstance(ctx);
            spu.putString(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void markSuccess(Context ctx, String key) {
        try {
            Spu spu = getInstance(ctx);
            spu.putString(key, "suc");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getStringStatic(Context ctx, String key) {
        // Returns an empty string for a null context or blank key, but getString returns null for
        // an absent key, so callers can receive either.
        if (ctx == null || StringUtils.isBlank(key)) {
            return "";
        }
        Spu spu = getInstance(ctx);
        return spu.getString(key);
    }

    public static void markSuccessByHash(Context ctx, String key, String dateTemplate) {
        try {
            String today = DateFormatter.format(dateTemplate);
            // The key gets "_" plus DateFormatter's result for the template, so a differently
            // formatted result addresses a separate entry.
            String hashKey = key + "_" + today;
            Spu spu = getInstance(ctx);
            spu.putString(hashKey, "suc");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getStringByHash(Context ctx, String key, String dateTemplate) {
        String res = "";
        if (ctx == null || StringUtils.isBlank(key)) {
            return res;
        }

        try {
            String today = DateFormatter.format(dateTemplate);
            String hashKey = key + "_" + today;
            Spu spu = getInstance(ctx);
            res = spu.getString(hashKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static void markSuccessToday(Context ctx, String key) {
        // With this fixed template, key "ads" is stored as "ads_" followed by the formatted day,
        // giving one flag per day.
        markSuccessByHash(ctx, key, "yyyy/MM/dd");
    }

    public static String getStringToday(Context ctx, String key) {
        return getStringByHash(ctx, key, "yyyy/MM/dd");
    }

    public static void markEncodedSuccess(Context ctx, String plainKey) {
        // The stored key is the MD5 digest of plainKey; getEncodedString digests the same way, so
        // the pair matches.
        String encodedKey = DigestUtil.md5(plainKey);
        markSuccess(ctx, encodedKey);
    }

    public static String getEncodedString(Context ctx, String plainKey) {
        String encodedKey = DigestUtil.md5(plainKey);
        return getStringStatic(ctx, encodedKey);
    }

    public static boolean isEnabled(String flag) {
        // Case-insensitive match against four values; "SUC" or "Open" also count as enabled.
        return StringUtils.equalsIgnoreCase(flag, "1")
                || StringUtils.equalsIgnoreCase(flag, "suc")
                || StringUtils.equalsIgnoreCase(flag, "open")
                || StringUtils.equalsIgnoreCase(flag, "enable");
    }

    public static boolean isStoredEnabled(Context ctx, String key) {
        return isEnabled(getStringStatic(ctx, key));
    }

    public static boolean isSwitchOn(String key) {
        Context ctx = AppContextHolder.getContext();
        return isEnabled(getStringStatic(ctx, key));
    }

    public static boolean isDisabled(String flag) {
        // Not the inverse of isEnabled: a value such as "0" is neither enabled nor disabled.
        return StringUtils.equalsIgnoreCase(flag, "-1")
                || StringUtils.equalsIgnoreCase(flag, "no");
    }
}
