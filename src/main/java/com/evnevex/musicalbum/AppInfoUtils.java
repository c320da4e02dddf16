package com.evnevex.musicalbum;

import android.app.Activity;
import android.content.Context;

import com.normedex.sdk.utils.AutoUpdateUtil;

import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * This app's name, version and build date, plus the consent, permission and ad checks, which
 * ChannelUtil decides.
 */
public final class AppInfoUtils {

    public static String getAppName(Context context) {
        return PackageHelper.getAppName(context.getPackageName());
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        return PackageHelper.getAppVersionName(context.getPackageName());
    }

    /**
     * When the installed APK was built (the time of its classes.dex entry), or "" when unknown.
     */
    public static String getCompileDate(Context context) {
        // Try-with-resources closes the APK file. Any failure, such as an unreadable APK, gives
        // "".
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            ZipEntry dex = apk.getEntry("classes.dex");
            // Zip entry times have two-second precision. getTime returns -1 when the entry has no
            // time.
            return dex == null ? "" : DateFormatter.format(new Date(dex.getTime()), "yyyy/MM/dd HH:mm:ss");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getChannelId(Context context) {
        return ChannelUtil.getChannel(context);
    }

    public static String readMetaData(Context context, String key) {
        return ChannelUtil.getMetaData(context, key);
    }

    public static boolean isExternalStorageReady(Context context) {
        return ExternalStorageChecker.isMounted();
    }

    /**
     * The manual update check, with its "already up to date" answer.
     */
    public static void downloadUpdate(Activity activity) {
        AutoUpdateUtil.checkUpdate(activity, false);
    }

    /**
     * The context plays no part. This is the same check as isGranted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        return ChannelUtil.isGranted(permissions);
    }

    public static boolean isGranted(String... permissions) {
        return ChannelUtil.isGranted(permissions);
    }

    public static boolean isAgreed() {
        return ChannelUtil.isAgreementAccepted();
    }

    /**
     * This follows the same consent flag as isAgreed and shouldSkipAgreement.
     */
    public static boolean isPrivacyAgreed(Context context) {
        return ChannelUtil.isAgreementAccepted();
    }

    /**
     * The agreement screen is skipped once the user has agreed.
     */
    public static boolean shouldSkipAgreement() {
        return ChannelUtil.isAgreementAccepted();
    }

    /**
     * Whether the XMB service (feedback, events, online config) may be used: after consent.
     */
    public static boolean isAvailable() {
        // isAvailable and isConfigAllowed follow the same flag, so they turn true together.
        return ChannelUtil.isInitialized();
    }

    /**
     * Whether online and remote config may be fetched and read: after consent.
     */
    public static boolean isConfigAllowed() {
        return ChannelUtil.isInitialized();
    }

    public static boolean isChannelEnabled() {
        return ChannelUtil.isEnabled();
    }

    public static boolean isAdEnabled() {
        // Off until consent is given, and off again for VIP users.
        return ChannelUtil.isAdEnabled();
    }

    public static boolean isAdEnabled(Activity activity) {
        // The activity does not change the answer. This is the same as isAdEnabled().
        return ChannelUtil.isAdAllowed(activity);
    }

    public static boolean isBlocked() {
        // isBlocked and isChannelBlocked are always the inverse of isAdEnabled().
        return ChannelUtil.isBlocked();
    }

    public static boolean isChannelBlocked() {
        return ChannelUtil.isBlocked();
    }
}
