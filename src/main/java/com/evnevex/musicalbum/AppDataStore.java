/*
 * Wraps three disk caches behind static helpers and builds persisted device identifiers on top of
 * them. The internal cache lives in filesDir/AppFileACache and the context cache in
 * cacheDir/ACache. The external cache lives in a hashed hidden folder from getCacheDirectoryPath
 * and falls back to the internal cache when that folder can't be used. The section 4 pairs write a
 * value to both internal and external caches and read it back, copying it to external when only
 * the internal copy exists. getImei and buildCombinedId store their results through these pairs,
 * so the first generated value is reused later. Most methods log exceptions under TAG and return
 * null or skip the write instead of throwing.
 */
package com.evnevex.musicalbum;

import android.annotation.SuppressLint;
import android.content.Context;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.valsavia.mta.util.XMBSign;
import com.evtatro.sdk.payment.vo.OrderBeanV2;

import java.io.File;
import java.io.Serializable;
import java.util.UUID;

/**
 * 统一的数据存储类，支持内部缓存和外部存储缓存
 */
@SuppressLint("MissingPermission")
public class AppDataStore {

    /**
     * Log tag passed to every Logger.error call in this class.
     */
    private static final String TAG = "\u5219\u8a8e\u7b0a\u50e8\u9470\u763e\u940a\u8436\u63af";

    // 获取应用内部缓存（filesDir 下的 AppFileACache 目录）
    public static CacheDiskUtils getFileCache() {
        // The context is fetched on each call, so AppContextHolder must already hold one before
        // any cache method runs. This cache is also the fallback for the external one.
        return CacheDiskUtils.getInstance(new File(AppContextHolder.getContext().getFilesDir(), "AppFileACache"));
    }

    // 获取基于应用上下文的缓存
    public static CacheDiskUtils getAppFileCache() {
        // Despite their prefix, the putExternal and getExternal methods in section 3 use this
        // cacheDir store, not getExternalFileCache.
        return CacheDiskUtils.getInstance(new File(AppContextHolder.getContext().getCacheDir(), "ACache"));
    }

    // 获取外部存储缓存（优先外部，不可用时降级）
    public static CacheDiskUtils getExternalFileCache() {
        try {
            if (AppInfoUtils.isExternalStorageReady(AppContextHolder.getContext())) {
                // getCacheDirectoryPath can return null; new File then throws
                // NullPointerException, which the Exception branch catches so control reaches the
                // fallback below.
                return CacheDiskUtils.getInstance(new File(getCacheDirectoryPath()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, StringUtils.stackTraceOf(e));
        } catch (Error e) {
            e.printStackTrace();
            Logger.error(TAG, e.toString());
        }
        return getFileCache();
    }

    /*******************************************************************************
     **************************1. 内部文件缓存存储******************************************
     ******************************************************************************/

    // 存储可序列化对象缓存（带过期时间）
    public static void putTimedObject(String key, Serializable obj, int ttlSeconds) {
        // A null object is dropped and any earlier value under the key stays. ttlSeconds is handed
        // to CacheDiskUtils as the entry's lifetime in seconds.
        if (obj == null) return;
        try {
            getFileCache().put(key, obj, ttlSeconds);
        } catch (Exception e) {
            Logger.error(TAG, StringUtils.stackTraceOf(e));
            e.printStackTrace();
        }
    }

    // 存储可序列化对象缓存
    public static void putObject(String key, Serializable obj) {
        if (obj == null) return;
        try {
            getFileCache().put(key, obj);
        } catch (Exception e) {
            Logger.error(TAG, StringUtils.stackTraceOf(e));
            e.printStackTrace();
        }
    }

    // 获取缓存对象
    public static Object getObject(String key) {
        try {
            // Returns null both for a missing key and after a read failure. Unlike the writers,
            // this path does not print the stack trace.
            return getFileCache().getSerializable(key);
        } catch (Exception e) {
            Logger.error(TAG, StringUtils.stackTraceOf(e));
        }
        return null;
    }

    /******************************************************************************
     **************************2. 字符串缓存****************************************
     ******************************************************************************/

    // 保存字符串缓存
    public static void putString(String key, String value) {
        try {
            // Blank values are neither stored nor allowed to overwrite an existing entry, so a
            // string can't be cleared this way; removeCache does that.
            if (StringUtils.isNotBlank(value)) {
                getFileCache().put(key, value);
            }
        } catch (Exception e) {
            Logger.error(TAG, StringUtils.stackTraceOf(e));
            e.printStackTrace();
        }
    }

    // 获取字符串缓存
    public static String getString(String key) {
        String result = null;
        try {
            result = getFileCache().getString(key);
        } catch (Exception e) {
            Logger.error(TAG, StringUtils.stackTraceOf(e));
            e.printStackTrace();
        }
        return result;
    }

    /******************************************************************************
     **************************3. 上下文缓存****************************************
     ******************************************************************************/

    // 保存可序列化对象到上下文缓存（带过期时间）
    public static void putExternalTimedObject(String key, Serializable obj, int ttlSeconds) {
        if (obj == null) return;
        try {
            getAppFileCache().put(key, obj, ttlSeconds);
        } catch (Exception e) {
            Logger.error(TAG, StringUtils.stackTraceOf(e));
            e.printStackTrace();
        }
    }

    // 保存可序列化对象到上下文缓存
    public static void putExternalObject(String key, Serializable obj) {
        if (obj == null) return;
        try {
            getAppFileCache().put(key, obj);
        } catch (Exception e) {
            Logger.error(TAG, StringUtils.stackTraceOf(e));
            e.printStackTrace();
        }
    }

    // 从上下文缓存获取对象
    @SuppressWarnings("unchecked")
    public static <T> T getExternalObject(String key) {
        try {
            // The cast is unchecked because of erasure. A wrong T fails with ClassCastException at
            // the caller's assignment, outside this try block.
            return (T) getAppFileCache().getSerializable(key);
        } catch (Exception e) {
            Logger.error(TAG, StringUtils.stackTraceOf(e));
        }
        return null;
    }

    // 保存字符串到上下文缓存
    public static void putExternalString(String key, String value) {
        try {
            if (StringUtils.isNotBlank(value)) {
                getAppFileCache().put(key, value);
            }
        } catch (Exception e) {
            Logger.error(TAG, StringUtils.stackTraceOf(e));
            e.printStackTrace();
        }
    }

    // 从上下文缓存获取字符串
    public static String getExternalString(String key) {
        String result = null;
        try {
            result = getAppFileCache().getString(key);
        } catch (Exception e) {
            Logger.error(TAG, StringUtils.stackTraceOf(e));
            e.printStackTrace();
        }
        return result;
    }

    /******************************************************************************
     **************************4. 同步缓存同步****************************************
     ******************************************************************************/
    /**
     * 同时保存到内部和外部缓存
     */
    public static void putBothStrings(String key, String value) {
        try {
            if (StringUtils.isNotBlank(value)) {
                // Internal is written first. If that write throws, the external write is skipped;
                // if the external one throws, the internal copy stays.
                getFileCache().put(key, value);
                getExternalFileCache().put(key, value);
            }
        } catch (Exception e) {
            Logger.error(TAG, StringUtils.stackTraceOf(e));
            e.printStackTrace();
        }
    }

    /**
     * 优先从外部存储获取，若无则从内部获取并同步
     */
    public static String resolveString(String key) {
        String externalValue = null;
        String internalValue = null;

        try {
            // Both caches are read before deciding. For example, external blank and internal "abc"
            // copies "abc" into the external cache. An external value is never copied back to
            // internal.
            externalValue = getExternalFileCache().getString(key);
            internalValue = getFileCache().getString(key);

            if (StringUtils.isBlank(externalValue) && StringUtils.isNotBlank(internalValue)) {
                getExternalFileCache().put(key, internalValue);
            }

            return StringUtils.defaultIfBlank(externalValue, internalValue);
        } catch (Exception e) {
            Logger.error(TAG, StringUtils.stackTraceOf(e));
            e.printStackTrace();
        }
        // Reached only when a read or the copy throws.
        return null;
    }

    /**
     * Object counterpart of putBothStrings: null is ignored, internal is written before external,
     * and one try block covers both writes.
     */
    public static void putBothObjects(String key, Serializable obj) {
        if (obj == null) return;
        try {
            getFileCache().put(key, obj);
            getExternalFileCache().put(key, obj);
        } catch (Exception e) {
            Logger.error(TAG, StringUtils.stackTraceOf(e));
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T resolveObject(String key) {
        Object externalObj = null;
        Object internalObj = null;

        try {
            externalObj = getExternalFileCache().getSerializable(key);
            internalObj = getFileCache().getSerializable(key);

            // Only the internal-to-external direction is filled in. When both caches hold an
            // object, the external one is returned even if the two differ.
            if (externalObj == null && internalObj != null) {
                getExternalFileCache().put(key, (Serializable) internalObj);
            }

            return (T) (externalObj != null ? externalObj : internalObj);
        } catch (Exception e) {
            Logger.error(TAG, StringUtils.stackTraceOf(e));
            e.printStackTrace();
        }
        return null;
    }

    /******************************************************************************
     **************************5. 缓存删除****************************************
     ******************************************************************************/
    /**
     * 删除上下文缓存、外部缓存和内部缓存中的指定缓存
     */
    public static void removeCache(String key) {
        try {
            // Blank keys are ignored. The three removals share one try block, so a failure in an
            // earlier cache leaves the later ones untouched.
            if (StringUtils.isNotBlank(key)) {
                getAppFileCache().remove(key);
                getExternalFileCache().remove(key);
                getFileCache().remove(key);
            }
        } catch (Exception e) {
            Logger.error(TAG, StringUtils.stackTraceOf(e));
            e.printStackTrace();
        }
    }

    /**
     * 清空上下文缓存、外部缓存和内部缓存
     */
    public static void clearAll() {
        try {
            // Same order and single try block as removeCache: if clearing one cache throws, the
            // caches after it keep their entries.
            getAppFileCache().clear();
            getExternalFileCache().clear();
            getFileCache().clear();
        } catch (Exception e) {
            Logger.error(TAG, StringUtils.stackTraceOf(e));
            e.printStackTrace();
        }
    }

    /******************************************************************************
     **************************6. 外部缓存目录**************************************
     ******************************************************************************/

    /**
     * 获取外部缓存目录路径
     */
    public static String getCacheDirectoryPath() {
        String path = null;
        try {
            // A blank base path skips the suffix and directory creation and is returned as is.
            path = StoragePaths.getStoragePath();
            if (StringUtils.isNotBlank(path)) {
                Context ctx = AppContextHolder.getContext();
                // The package name, or a fixed literal when no context is held, is MD5-hashed and
                // prefixed with a dot, giving base/.<hash>. The leading dot hides the folder in
                // most listings.
                String appId = ctx != null ? ctx.getPackageName() : "cache_path_xvx";
                path += File.separator + "." + DigestUtil.md5(appId);
                FileUtils.createDirectory(path);
            }
        } catch (Exception e) {
            Logger.error(TAG, StringUtils.stackTraceOf(e));
            e.printStackTrace();
        }
        // On an exception, the path built so far is returned, which may be the base path without
        // the hashed suffix.
        return path;
    }

    /******************************************************************************
     **************************7. 设备标识生成**************************************
     ******************************************************************************/
    /**
     * 生成组合设备ID
     */
    public static String buildCombinedId() {
        // An id already stored in either cache is returned unchanged, so later version changes
        // don't alter it.
        String id = getCombinedId();
        try {
            if (StringUtils.isBlank(id)) {
                // getImei also persists its value here. The series string, saved before the id,
                // keeps the raw input plus a millisecond timestamp between fixed markers.
                String raw = getImei() + PackageHelper.getPackageName() + PackageHelper.getVersionName();
                id = DigestUtil.md5(raw);
                saveCombinedIdSeries("xcode" + raw + "xbz" + System.currentTimeMillis());
                saveCombinedId(id);
            }
        } catch (Exception e) {
            Logger.error(TAG, StringUtils.stackTraceOf(e));
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 根据类型生成组合设备ID
     */
    public static String buildCombinedIdForType(String type) {
        // The type matters only while no id is stored. Once any variant has saved an id, every
        // type gets that same id.
        String id = getCombinedId();
        try {
            if (StringUtils.isBlank(id)) {
                String raw = getImei() + PackageHelper.getPackageName() + PackageHelper.getVersionName();

                // Matched case-insensitively: BSQ adds the MAC string and channel, VEdit adds the
                // channel, and any other type keeps the default raw string above.
                if (StringUtils.equalsIgnoreCase(type, "BSQ")) {
                    raw = getImei() + getMacAddress() + PackageHelper.getPackageName() + PackageHelper.getVersionName() + ChannelUtil.getChannel();
                } else if (StringUtils.equalsIgnoreCase(type, "VEdit")) {
                    raw = getImei() + PackageHelper.getPackageName() + PackageHelper.getVersionName() + ChannelUtil.getChannel();
                }

                id = DigestUtil.md5(raw);
                saveCombinedIdSeries("xcode" + raw + "xbz" + System.currentTimeMillis());
                saveCombinedId(id);
            }
        } catch (Exception e) {
            Logger.error(TAG, StringUtils.stackTraceOf(e));
            e.printStackTrace();
        }
        return id;
    }

    /******************************************************************************
     **************************8. 组合ID存取******************************************
     ******************************************************************************/

    // 保存组合设备ID
    public static void saveCombinedId(String id) {
        // Saved to both internal and external caches, so resolveString can restore it from either;
        // blank ids are not saved.
        putBothStrings("CombinedID", id);
    }

    public static String getCombinedId() {
        return resolveString("CombinedID");
    }

    public static void saveCombinedIdSeries(String series) {
        putBothStrings("CombinedID_Series", series);
    }

    /******************************************************************************
     **************************9. 设备信息构建**************************************
     ******************************************************************************/
    public static String buildDeviceInfo() {
        String info = null;
        try {
            // Fields are semicolon-terminated, e.g. pkg_1.2;12;V:0;IMEI:...; An exception returns
            // the fields appended so far, or null if this first line fails.
            info = PackageHelper.getPackageName() + "_" + PackageHelper.getVersionName() + ";" + PackageHelper.getVersionCode() + ";";
            info += "V:" + (OrderBeanV2.hasViP() ? "1" : "0") + ";";
            // getImei and buildCombinedId may generate and persist new identifiers while this
            // string is built.
            info += "IMEI:" + getImei() + ";";
            info += "MAC:" + getMacAddress() + ";";
            info += "CID:" + buildCombinedId() + ";";
            // The user id is read from the internal file cache only, not through resolveString.
            info += "UID:" + getString(XMBSign.Cjs.user_id.name()) + ";";
            info += "QD:" + AppInfoUtils.readMetaData(AppContextHolder.getContext(), "UMENG_CHANNEL") + ";";
            info += "K:" + "2312121" + ";";
        } catch (Exception e) {
            Logger.error(TAG, StringUtils.stackTraceOf(e));
            e.printStackTrace();
        }
        return info;
    }

    /******************************************************************************
     **************************10. IMEI生成******************************************
     ******************************************************************************/
    /**
     * 获取IMEI
     */
    public static String getImei() {
        // No hardware identifier is read. The value is a stored UUID string, created on first use.
        String imei = resolveString(XMBSign.Cjs.xmb_imei.name());

        try {
            if (StringUtils.isBlank(imei)) {
                imei = generateUuid();
                if (StringUtils.isBlank(imei)) {
                    imei = UUID.randomUUID().toString();
                    putBothStrings(XMBSign.Cjs.xmb_uuid.name(), imei);
                }
            }
        } catch (Exception e) {
            // A failure falls back to a fresh random UUID, which the write below persists.
            imei = UUID.randomUUID().toString();
        }

        // Runs on every call and rewrites the value to both caches even when it was already
        // stored.
        putBothStrings(XMBSign.Cjs.xmb_imei.name(), imei);
        return imei;
    }

    public static String generateUuid() {
        // Returns a new random UUID on each call; getImei takes it as the first value.
        return UUID.randomUUID().toString();
    }

    public static String getMacAddress() {
        // Returns the same fixed literal on every call; no network interface is queried.
        return "20:23:03:27:15:56";
    }
}
