/*
 * Starts the ad SDK with an app id taken from the same "##"-separated config string that
 * CsjSplashAd reads slot ids from. init delegates to doInit. doInit returns early when the channel
 * is disabled or the first field is too short; otherwise it calls TTAdSdk.init with a config from
 * buildConfig and then TTAdSdk.start. sInit turns true only in start's success callback, so calls
 * made before that, or after a failure, initialize again. get returns the SDK's manager without
 * checking sInit.
 */
package com.android.vy.csj;

import android.content.Context;
import android.util.Log;

import com.android.OpenAdSDK.R;
import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.evnevex.musicalbum.AppDataStore;
import com.evnevex.musicalbum.AppInfoUtils;
import com.evnevex.musicalbum.StringUtils;

/**
 * Helper for managing {@link TTAdManager}
 */
public class TTAdManagerHolder {
    /**
     * Written only by the start callbacks, never by doInit itself; it is the guard that skips
     * repeat initialization.
     */
    private static boolean sInit;
    private static final String TAG = "TTAdManagerHolder";

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        doInit(context);
    }

    private static void doInit(final Context context) {
        if (!sInit) {
            String csjConfig = AdSwitchUtils.getInstance(context).getConfigValue(AdSwitchUtils.Ads.Csj.getKey(), R.string.csj_id);
            // A blank config skips init. Splitting a non-blank string always yields at least one
            // field, so csjArray[0] exists, and an app id field shorter than five characters also
            // skips.
            String[] csjArray = StringUtils.isBlank(csjConfig) ? null : csjConfig.split("##");
            if (!AppInfoUtils.isChannelEnabled()) {
                return;
            }
            if (csjArray == null || csjArray[0].length() < 5) {
                return;
            }
            // The app id comes from the first field through randomDollarSegment; init runs before
            // start, which then reports through the callback.
            TTAdSdk.init(context, buildConfig(StringUtils.randomDollarSegment(csjArray[0])));
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    sInit = true;
                    Log.i(TAG, "success: " + TTAdSdk.isSdkReady());
                    BaseUtils.putCache(TAG + ".doInit", "success");
                }

                @Override
                public void fail(int code, String msg) {
                    sInit = false;
                    Log.i(TAG, "fail:  code = " + code + " msg = " + msg);
                    // A failed start caches its code formatted by CsjSplashAd.csjErr.
                    BaseUtils.putCache(TAG + ".doInit", "fail=" + CsjSplashAd.csjErr(code));
                }
            });
        }
    }


    /**
     * Turns off the texture view, allows notifications, takes the debug flag from
     * BaseUtils.isDebug, turns off multi-process support and passes the download network type 4
     * unchanged.
     */
    private static TTAdConfig buildConfig(String appId) {
        return new TTAdConfig.Builder()
                .appId(appId).useTextureView(false).allowShowNotify(true).debug(BaseUtils.isDebug())
                .directDownloadNetworkType(4).supportMultiProcess(false)
                .customController(new TTCustomController() {
                    // isCan is read once from the O11 switch when the controller is built, and
                    // every permission query returns it. When it is false, location, MAC address
                    // and OAID return null.
                    final boolean isCan = AdSwitchUtils.Sws.O11.flag;

                    @Override
                    public boolean alist() {
                        return isCan;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return isCan;
                    }

                    @Override
                    public LocationProvider getTTLocation() {
                        return isCan ? super.getTTLocation() : null;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return isCan;
                    }

                    @Override
                    public String getDevImei() {
                        // When isCan is false, the IMEI comes from AppDataStore instead of the SDK
                        // default.
                        return isCan ? super.getDevImei() : AppDataStore.getImei();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return isCan;
                    }

                    @Override
                    public String getMacAddress() {
                        return isCan ? super.getMacAddress() : null;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return isCan;
                    }

                    @Override
                    public String getDevOaid() {
                        return isCan ? super.getDevOaid() : null;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return isCan;
                    }
                })
                .build();
    }
}
