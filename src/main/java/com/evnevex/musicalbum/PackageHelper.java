package com.evnevex.musicalbum;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Static lookups through the PackageManager of AppContextHolder's context. A name that
 * UtilsBridge.isSpace accepts, or an unknown package, yields "" or -1 instead of an exception.
 */
public final class PackageHelper  {
    /**
     * 安装 App
     *
     * @param filePath 文件路径
     */
    public static void installApk(final String filePath) {
        // Resolves the path to a File and passes it to installApk.
        installApk(UtilsBridge.getFile(filePath));
    }

    /**
     * 安装 App
     *
     * @param file 文件
     */
    public static void installApk(final File file) {
        Intent intent = UtilsBridge.getInstallIntent(file);
        // With no install intent nothing is started and nothing is reported.
        if (null == intent) return;
        AppContextHolder.getContext().startActivity(intent);
    }

    /**
     * 获取该包名 App 的版本名称
     *
     * @param packageName 包名
     * @return 该包名 App 的版本名称
     */
    @NonNull
    public static String getAppVersionName(final String packageName) {
        if (UtilsBridge.isSpace(packageName)) {
            return "";
        }
        try {
            PackageManager pm = AppContextHolder.getContext().getPackageManager();
            // Flags 0 request only the basic package info that these lookups read.
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            return pi == null ? "" : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取该包名 App 的版本号
     *
     * @param packageName 包名
     * @return 该包名 App 的版本号
     */
    public static int getAppVersionCode(final String packageName) {
        if (UtilsBridge.isSpace(packageName)) {
            return -1;
        }
        try {
            PackageManager pm = AppContextHolder.getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            // -1 is what every not-found path of this method returns.
            return pi == null ? -1 : pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Looks up this app's own package.
     */
    public static int getVersionCode() {
        String packageName = AppContextHolder.getContext().getPackageName();
        return getAppVersionCode(packageName);
    }

    @NonNull
    public static String getVersionName() {
        String packageName = AppContextHolder.getContext().getPackageName();
        return getAppVersionName(packageName);
    }
    /**
     * 获取该包名 App 的名称
     *
     * @param packageName 包名
     * @return 该包名 App 的名称
     */
    @NonNull
    public static String getAppName(final String packageName) {
        if (UtilsBridge.isSpace(packageName)) {
            return "";
        }
        try {
            PackageManager pm = AppContextHolder.getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            // The label is loaded through the same PackageManager that returned the package info.
            return pi == null ? "" : pi.applicationInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    @NonNull
    public static String getAppName() {
        String packageName = AppContextHolder.getContext().getPackageName();
        return getAppName(packageName);
    }

    @NonNull
    public static String getPackageName() {
        return AppContextHolder.getContext().getPackageName();
    }

}
