/*
 * Loads a full-screen splash ad through the ad SDK and moves the host flow on by calling the
 * inherited gotoMainUI, gotoNext or gotoNextReserve. preInit hands a context to TTAdManagerHolder,
 * which must have set up the SDK before loadSplashAd asks it for an ad loader. loadMyAd reads a
 * "##"-separated config string, derives a slot id from its fifth field and passes it to
 * loadSplashAd. The listener there either places the rendered view in splashContainer or falls
 * back. Load and render failures share one handler, which may call loadMyAd again while the
 * inherited errNums counter stays below MaxNums.
 */
package com.android.vy.csj;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.OpenAdSDK.R;
import com.android.vy.AbstractSplashAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.evnevex.musicalbum.AppContextHolder;
import com.evnevex.musicalbum.AppInfoUtils;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.ResourceHelper;
import com.evnevex.musicalbum.ScreenUtils;
import com.evnevex.musicalbum.StringUtils;

public class CsjSplashAd extends AbstractSplashAd {
    private static final String TAG = "CsjSplashAd";
    /**
     * Holds the instance handed out by getInstance, built lazily with the private no-argument
     * constructor.
     */
    private static CsjSplashAd sCsjSplashAd;

    public static CsjSplashAd getInstance() {
        if (sCsjSplashAd == null) {
            sCsjSplashAd = new CsjSplashAd();
        }
        return sCsjSplashAd;
    }

    private CsjSplashAd() {
        super();
    }

    /**
     * Binds activity, root view and callback; loadSplashAd needs all of these, since it creates
     * the loader from activity and looks up splash_container inside view.
     */
    public CsjSplashAd(Activity activity, View view, SplashAdCallback splashAdCallback) {
        super(activity, view, splashAdCallback);
    }

    @Override
    public void preInit(Context context) {
        // Falls back to the holder's application context when none is given; any exception during
        // SDK setup is printed and swallowed, so the caller carries on either way.
        try {
            if (context == null) {
                context = AppContextHolder.getContext();
            }
            //bytedance
            TTAdManagerHolder.init(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadMyAd() {
        // The config value for this network, with R.string.csj_id as its default source, is split
        // on "##"; fewer than five fields means there is no slot id, so the next reserve source is
        // tried. For example "a##b##c##d##e" gives five fields and csjArray[4] is "e".
        String csjConfig = AdSwitchUtils.getInstance(AppContextHolder.getContext()).getConfigValue(AdSwitchUtils.Ads.Csj.getKey(), R.string.csj_id);
        String[] csjArray = csjConfig == null ? null : csjConfig.split("##");
        if (csjArray == null || csjArray.length < 5) {
            gotoNextReserve();
        } else {
            //csj
            String KPID;
            // The slot id comes from the fifth field through StringUtils.randomDollarSegment and
            // is cached before any of the checks below.
            KPID = StringUtils.randomDollarSegment(csjArray[4]);
            BaseUtils.putCache("CsjSplashAd.loadMyAd", KPID);
            // A disabled channel skips ads and goes straight to the main UI, while an id shorter
            // than nine characters is treated as unusable and goes to the reserve source.
            if (!AppInfoUtils.isChannelEnabled()) {
                gotoMainUI();
            } else if (KPID.length() < 9) {
                gotoNextReserve();
            } else {
                loadSplashAd(KPID);
                // Loading is asynchronous, so the cached errNums is the count from before this
                // attempt's result arrives.
                BaseUtils.putCache("csjkp.errNums", errNums);
            }
        }
    }

    private void loadSplashAd(String kpID) {
        // TTAdManagerHolder.get reads the SDK's manager directly, so preInit must already have
        // run; the requested image size is the full screen and the load type is preload.
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(kpID)
                .setImageAcceptedSize(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        // splashContainer is looked up before the load starts; if it is missing, the render
        // callback falls back to the reserve source instead of showing the ad.
        splashContainer = view.findViewById(R.id.splash_container);
        // Load success only logs, and the ad is shown from onSplashRenderSuccess; the trailing
        // 5000 is passed as loadSplashAd's timeout argument.
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                if (Spu.isSwitchOn(TAG)) {
                    Logger.info(TAG, "开屏广告加载成功");
                }
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                if (Spu.isSwitchOn(TAG)) {
                    Logger.info(TAG, "开屏广告加载失败");
                }
                onMyHandleFail(error);
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                if (Spu.isSwitchOn(TAG)) {
                    Logger.info(TAG, "开屏广告渲染请求成功");
                }
                // A null ad, a missing splash view, a missing container or a finishing activity
                // each send the flow to the reserve source.
                if (ad == null) {
                    gotoNextReserve();
                    return;
                }
                final View view = ad.getSplashView();
                if (view == null || splashContainer == null || activity.isFinishing()) {
                    gotoNextReserve();
                } else {
                    splashContainer.setVisibility(View.VISIBLE);
                    // Clears any earlier children so that only this ad's view sits in the
                    // container.
                    splashContainer.removeAllViews();
                    splashContainer.addView(view);
                    ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                        @Override
                        public void onSplashAdShow(CSJSplashAd ad) {
                            if (Spu.isSwitchOn(TAG)) {
                                Logger.info(TAG, "开屏广告展示");
                            }
                        }

                        @Override
                        public void onSplashAdClick(CSJSplashAd ad) {
                            if (Spu.isSwitchOn(TAG)) {
                                Logger.info(TAG, "开屏广告点击");
                            }
                        }

                        @Override
                        public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                            if (Spu.isSwitchOn(TAG)) {
                                Logger.info(TAG, "开屏广告关闭");
                            }
                            // Close type 1 and any unlisted value go to the main UI, while types 2
                            // and 3 go through gotoNext.
                            if (closeType == 1) {
                                gotoMainUI();
                            } else if (closeType == 2) {
                                gotoNext();
                            } else if (closeType == 3) {
                                gotoNext();
                            } else {
                                gotoMainUI();
                            }
                        }
                    });
                    // A download listener is attached only for interaction type 4, and it only
                    // logs progress.
                    if (ad.getInteractionType() == 4) {
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            // Limits the "downloading" log to the first progress callback this
                            // listener receives.
                            boolean hasShow = false;

                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!hasShow) {
                                    if (Spu.isSwitchOn(TAG)) {
                                        Logger.info(TAG, "下载中...");
                                    }
                                    hasShow = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                if (Spu.isSwitchOn(TAG)) {
                                    Logger.info(TAG, "下载暂停...");
                                }
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                if (Spu.isSwitchOn(TAG)) {
                                    Logger.info(TAG, "下载失败...");
                                }
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (Spu.isSwitchOn(TAG)) {
                                    Logger.info(TAG, "下载完成...");
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                if (Spu.isSwitchOn(TAG)) {
                                    Logger.info(TAG, "安装完成...");
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                if (Spu.isSwitchOn(TAG)) {
                    Logger.info(TAG, "开屏广告渲染请求失败");
                }
                onMyHandleFail(error);
            }

            // A null error goes straight to the reserve source; otherwise the message is logged
            // and the formatted error is cached with the slot id before choosing between retry and
            // fallback.
            public void onMyHandleFail(CSJAdError err) {
                if (err == null) {
                    gotoNextReserve();
                } else {
                    int code = err.getCode();
                    Logger.error(TAG, String.valueOf(err.getMsg()));
                    BaseUtils.putCache("CsjSplashAd.loadSplashAd.onMyHandleFail", "err=" + CsjSplashAd.csjErr(code) + ",id=" + kpID);
                    // Code 23, logged as a load timeout, never retries. Retryable codes reload
                    // while errNums is below MaxNums, and the post-increment counts every check:
                    // with MaxNums 2, errNums 0 and then 1 retry, and at 2 the check fails,
                    // errNums becomes 3 and the flow goes to reserve.
                    if (code == 23) {
                        Logger.warn(TAG, "开屏广告加载超时");
                        gotoNextReserve();
                    } else {
                        if (isRetry(code)) {
                            if (errNums++ < MaxNums) {
                                // A retry rereads the config, so randomDollarSegment may yield a
                                // different slot id.
                                loadMyAd();
                            } else {
                                gotoNextReserve();
                            }
                        } else {
                            gotoNextReserve();
                        }
                    }
                }
            }
        }, 5000);
    }

    /**
     * Builds "code::text" with the text looked up from the raw csj_error_code resource, keyed by
     * the code as a string; codes at or below -1000 keep "err is null". For example -5 becomes
     * "-5::" followed by the looked-up text.
     */
    public static String csjErr(int code) {
        String err = "err is null";
        if (code > -1000) {
            err = code + "::" + ResourceHelper.getInstance().getString(R.raw.csj_error_code, code + "");
        }
        return err;
    }

    public static boolean isRetry(int code) {
        return isRetryCode(code);
    }

    private static boolean isRetryCode(int code) {
        // Linear scan of a fixed list of retryable codes; any code not listed is final and leads
        // to the reserve source.
        int[] codes = {20001, -5, -6, -7, -10, -11, -12, 123456789};
        for (int i : codes) {
            if (i == code) {
                return true;
            }
        }
        return false;
    }

}
