/*
 * Compares a remotely switched update configuration with the installed version code and, when a
 * newer build is offered, prompts the user, then downloads and installs the APK. checkUpdate
 * parses the update_config value from AdSwitchUtils into UpdateConfigBean. Depending on the result
 * and on whether the user started the check, it shows an up-to-date dialog, an update dialog, or
 * nothing. Confirming the update calls downloadAndInstall. That method either reuses a file
 * already downloaded under the URL's MD5 name or fetches it asynchronously with OkHttp, then
 * installs it and logs an update_apk event.
 */
package com.normedex.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.ToastUtils;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.evnevex.musicalbum.PackageHelper;
import com.evnevex.musicalbum.DigestUtil;
import com.evnevex.musicalbum.DownloadDirs;
import com.evnevex.musicalbum.DialogUtils;
import com.evnevex.musicalbum.FileUtils;
import com.evnevex.musicalbum.JsonUtils;
import com.evnevex.musicalbum.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AutoUpdateUtil {

    public static void checkUpdate(final Activity activity, boolean isAuto) {
        String updateConfigStr = AdSwitchUtils.getInstance().getValueOf(AdSwitchUtils.Vs.update_config);
        final UpdateConfigBean config = JsonUtils.fromJson(updateConfigStr, UpdateConfigBean.class);
        // A null config counts as no update. A manual check (isAuto false) still shows the
        // up-to-date message, while an automatic check stays silent.
        if (config == null || PackageHelper.getVersionCode() >= config.getVersionCode()) {
            if (!isAuto) {
                new AlertDialog.Builder(activity)
                        .setMessage("当前已经是最新版本")
                        .setPositiveButton("确定", null)
                        .show();
            }
        } else if (!isAuto || config.isAutoTip()) {
            DialogUtils.buildDialog(activity, "发现新版本",
                    config.getDes(),
                    "立即更新", null, config.isForceUpdate() ? null : "取消", new DialogUtils.ButtonAdapter() {
                                @Override
                                public void sure() {
                                    downloadAndInstall(config.getApkUrl());
                                }
                            }, !config.isForceUpdate(), false)
                    .show(activity);
        }
    }

    @Keep
    public class UpdateConfigBean implements Serializable {
        /**
         * Compared with PackageHelper.getVersionCode(). An update is offered only when this value
         * is strictly greater.
         */
        private int versionCode;
        private String apkUrl;
        private boolean isAutoTip;
        private boolean isForceUpdate;
        private String des;

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        public boolean isAutoTip() {
            return isAutoTip;
        }

        public void setAutoTip(boolean autoTip) {
            isAutoTip = autoTip;
        }

        public boolean isForceUpdate() {
            return isForceUpdate;
        }

        public void setForceUpdate(boolean forceUpdate) {
            isForceUpdate = forceUpdate;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }
    }

    private static void downloadAndInstall(String uri) {
        if (!StorageUtils.isValidUrl(uri)) {
            return;
        }
        String downloadDir = DownloadDirs.getDownloadDir();
        // Naming the file by the URL's MD5 maps the same URL to the same path. That is what lets
        // the exists check below skip a repeat download.
        final String apkName = DigestUtil.md5(uri)+".apk";
        final String absPath = downloadDir + File.separator + apkName;

        if (FileUtils.exists(absPath)) {
            ToastUtils.showLong("安装包已下载，开始安装...");
            PackageHelper.installApk(absPath);
            XMBEventUtils.logEvent(XMBEventUtils.EventType.update_apk, uri);
            return;
        }

        Request request = new Request.Builder()
                .url(uri)
                .build();
        OkHttpClient client = new OkHttpClient();
        // enqueue runs the request on OkHttp's worker threads. The callbacks below therefore run
        // off the caller's thread, and checkUpdate returns before the download ends.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showLong("下载失败，请重试！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    ToastUtils.showLong("下载失败，请重试！");
                    return;
                }
                ToastUtils.showLong("下载中，请稍后...");
                InputStream inputStream = response.body().byteStream();
                // The body is written to a separate .bak path, and only after the copy loop
                // finishes is it renamed to apkName. This keeps an interrupted download away from
                // absPath, the path the cache check tests. Any stale temp file from an earlier
                // attempt is deleted first.
                final String tmpAbsPath = absPath+".bak";
                File tmpFile = new File(tmpAbsPath);
                FileUtils.deleteFile(tmpFile);
                FileOutputStream outputStream = new FileOutputStream(tmpFile);
                byte[] buf = new byte[1024];
                int r;
                try {
                    while ((r = inputStream.read(buf)) != -1) {
                        outputStream.write(buf, 0, r);
                    }
                } finally {
                    inputStream.close();
                    outputStream.close();
                }
                FileUtils.rename(tmpFile, apkName);
                ToastUtils.showLong("下载完成，开始安装...");
                PackageHelper.installApk(absPath);
                XMBEventUtils.logEvent(XMBEventUtils.EventType.update_apk, uri);
            }
        });
    }
}
