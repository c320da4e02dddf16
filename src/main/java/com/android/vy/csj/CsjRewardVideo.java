/*
 * Loads and shows a rewarded video through the ByteDance ad SDK, behind the AbstractRewardVideo
 * contract. initAd reads the slot id from a "##"-separated config value and requests an ad. When
 * the ad loads, it is stored in rewardVideoAD and given interaction, play-again and download
 * listeners that pass show, close, completion and reward events to callback. showAd plays the
 * stored ad once and clears it; if no ad is held it hands off to res or reports not ready.
 * Retryable load errors are retried through initAd; the rest, or any error once curErrorNums
 * reaches ten, fall back to res or callback.onError.
 */
package com.android.vy.csj;

import android.app.Activity;
import android.os.Bundle;

import com.android.OpenAdSDK.R;
import com.android.vy.AbstractRewardVideo;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.qq.e.comm.util.AdError;
import com.evnevex.musicalbum.AppContextHolder;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class CsjRewardVideo extends AbstractRewardVideo {
    private static final String TAG = "CsjRewardVideo";
    /**
     * Holds the loaded ad until showAd plays it; null means nothing is ready. showAd clears it
     * after showing, and a final load error clears it before handing off to res.
     */
    private TTRewardVideoAd rewardVideoAD = null;
    /**
     * Limits the download-active log to once per download; onIdle clears it so the next download
     * logs again.
     */
    private boolean mHasShowDownloadActive = false;


    public CsjRewardVideo(Activity activity, boolean volumeOn,
                          XmbRewardVideoADListener listener) {
        super(activity, volumeOn, listener);
    }

    /**
     * Each call sends one load request whose result arrives later in the listener, so
     * rewardVideoAD keeps its old value until onRewardVideoAdLoad or onError runs.
     */
    @Override
    public void initAd() {
        String csjConfig = AdSwitchUtils.getInstance(AppContextHolder.getContext())
                .getConfigValue(AdSwitchUtils.Ads.Csj.getKey(), R.string.csj_id);
        String[] csjArray = csjConfig == null ? null
                : csjConfig.split("##");
        // The reward slot id is the sixth "##"-separated field of the config value
        if (csjArray == null || csjArray.length < 6
                || csjArray[5].length() < 9) {
            // Fewer than six fields, or a sixth field under nine characters, ends initAd here
            // without calling callback or res, so the caller is never notified. For example
            // "a##b##c##d##e##123456789" passes with csjArray[5] = "123456789", while a value with
            // five fields does not.
            Logger.error(TAG, "rewardID is error");
            return;
        }
        // The sixth field goes through StringUtils.randomDollarSegment before use as the code id,
        // and the result is stored with BaseUtils.putCache under "CsjRewardVideo.initAd".
        String rewardID = StringUtils.randomDollarSegment(csjArray[5]);
        BaseUtils.putCache("CsjRewardVideo.initAd", rewardID);

        // A new TTAdNative is created from the application context on every call, including
        // retries and reloads after close.
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(AppContextHolder.getContext());

        // Only the code id and the LOAD type are set; everything else uses the builder's defaults.
        AdSlot adSlot = new AdSlot.Builder()
                .setAdLoadType(TTAdLoadType.LOAD)
                .setCodeId(rewardID)
                .build();

        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // The whole handler sits in a try, so an exception from logging, retry or fallback
                // is printed instead of escaping into the SDK callback.
                try {
                    Logger.error(TAG, "Callback --> onError: " + code + "::" + CsjSplashAd.csjErr(code));
                    BaseUtils.putCache("CsjRewardVideo.initAd.onError",
                            "err=" + CsjSplashAd.csjErr(code) + ",jlspErrNums=" + curErrorNums);
                    // Retry only when CsjSplashAd.isRetry accepts the code and fewer than ten
                    // errors are counted. The counter rises before the recursive initAd and is
                    // never lowered in this file, so from zero there are at most ten retries and
                    // the eleventh retryable error goes to the fallback.
                    if (CsjSplashAd.isRetry(code) && curErrorNums < 10) {
                        curErrorNums++;
                        Logger.warn(new Object[]{"csjjlsp.curErrorNums:" + curErrorNums});
                        initAd();
                    } else {
                        // Once retries stop, res takes over the load if present and the old ad
                        // reference is dropped; only without res does the caller get an AdError
                        // built from the SDK code and message.
                        if (res != null) {
                            rewardVideoAD = null;
                            res.initAd();
                        } else if (callback != null) {
                            callback.onError(new AdError(code, message));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRewardVideoCached() {
                // Both cached callbacks only log; readiness comes from rewardVideoAD being set in
                // onRewardVideoAdLoad.
                if (Spu.isSwitchOn(TAG))
                    Logger.debug(TAG, new Object[]{"Callback --> rewardVideoAd video cached"});
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                if (Spu.isSwitchOn(TAG))
                    Logger.debug(TAG, new Object[]{"Callback --> rewardVideoAd video cached"});
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                if (Spu.isSwitchOn(TAG))
                    Logger.debug(TAG, new Object[]{"Callback --> onRewardVideoAdLoad"});
                // The three listeners are attached right after the ad is stored, so every ad that
                // showAd can play already carries them.
                rewardVideoAD = ad;
                rewardVideoAD.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        if (Spu.isSwitchOn(TAG))
                            Logger.debug(TAG, new Object[]{"rewardVideoAd show"});
                        if (callback != null)
                            callback.onADShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (Spu.isSwitchOn(TAG))
                            Logger.debug(TAG, new Object[]{"rewardVideoAd bar click"});
                    }

                    @Override
                    public void onAdClose() {
                        if (Spu.isSwitchOn(TAG))
                            Logger.debug(TAG, new Object[]{"rewardVideoAd close"});
                        if (callback != null)
                            callback.onADClose();
                        // Closing a shown ad starts loading the next one at once, so a later
                        // showAd has something to play; the play-again listener's close does not
                        // do this.
                        initAd();
                    }

                    @Override
                    public void onVideoComplete() {
                        if (Spu.isSwitchOn(TAG))
                            Logger.debug(TAG, new Object[]{"rewardVideoAd complete"});
                        if (callback != null)
                            callback.onVideoComplete();
                    }

                    @Override
                    public void onVideoError() {
                        Logger.warn(TAG, new Object[]{"rewardVideoAd error"});
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        String msg = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        if (Spu.isSwitchOn(TAG))
                            Logger.debug(TAG, new Object[]{msg});
                        // Only a verified reward reaches callback.onReward. The map carries the
                        // SDK's five values under fixed keys, e.g. rewardVerify true, rewardAmount
                        // 10, rewardName "coin", errorCode 0.
                        if (rewardVerify && callback != null) {
                            Map<String, Object> m = new HashMap<>();
                            m.put("rewardVerify", rewardVerify);// BOOL
                            m.put("rewardAmount", rewardAmount);
                            m.put("rewardName", rewardName);// String
                            m.put("errorCode", errorCode);// int
                            m.put("errorMsg", errorMsg);// String

                            callback.onReward(m);
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        String msg = "rewardPlayAgain verify:" + isRewardValid + " amount:" + rewardType +
                                " bundle:" + extraInfo;
                        if (Spu.isSwitchOn(TAG))
                            Logger.debug(TAG, new Object[]{msg});
                        // The reward type integer goes under the "rewardAmount" key and the extra
                        // Bundle under "bundle", so the receiver gets a different key set
                        // depending on which reward callback fired.
                        if (isRewardValid && callback != null) {
                            Map<String, Object> m = new HashMap<>();
                            m.put("rewardVerify", isRewardValid);// BOOL
                            m.put("rewardAmount", rewardType);
                            m.put("bundle", extraInfo);// Bundle

                            callback.onReward(m);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (Spu.isSwitchOn(TAG))
                            Logger.debug(TAG, new Object[]{"rewardVideoAd has onSkippedVideo"});
                    }

                });
                // Replay events mirror the main listener, so a replay also reports show,
                // completion and rewards to callback.
                rewardVideoAD.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        if (Spu.isSwitchOn(TAG))
                            Logger.debug(TAG, new Object[]{"rewardVideoAd show"});
                        if (callback != null)
                            callback.onADShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (Spu.isSwitchOn(TAG))
                            Logger.debug(TAG, new Object[]{"rewardVideoAd bar click"});
                    }

                    @Override
                    public void onAdClose() {
                        if (Spu.isSwitchOn(TAG))
                            Logger.debug(TAG, new Object[]{"rewardVideoAd close"});
                        if (callback != null)
                            callback.onADClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        if (Spu.isSwitchOn(TAG))
                            Logger.debug(TAG, new Object[]{"rewardVideoAd complete"});
                        if (callback != null)
                            callback.onVideoComplete();
                    }

                    @Override
                    public void onVideoError() {
                        Logger.warn(TAG, new Object[]{"rewardVideoAd error"});
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        String msg = "rewardPlayAgain verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        if (Spu.isSwitchOn(TAG))
                            Logger.debug(TAG, new Object[]{msg});
                        if (rewardVerify && callback != null) {
                            Map<String, Object> m = new HashMap<>();
                            m.put("rewardVerify", rewardVerify);// BOOL
                            m.put("rewardAmount", rewardAmount);
                            m.put("rewardName", rewardName);// String
                            m.put("errorCode", errorCode);// int
                            m.put("errorMsg", errorMsg);// String

                            callback.onReward(m);
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        String msg = "rewardPlayAgain verify:" + isRewardValid + " amount:" + rewardType +
                                " bundle:" + extraInfo;
                        if (Spu.isSwitchOn(TAG))
                            Logger.debug(TAG, new Object[]{msg});
                        if (isRewardValid && callback != null) {
                            Map<String, Object> m = new HashMap<>();
                            m.put("rewardVerify", isRewardValid);// BOOL
                            m.put("rewardAmount", rewardType);
                            m.put("bundle", extraInfo);// Bundle

                            callback.onReward(m);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (Spu.isSwitchOn(TAG))
                            Logger.debug(TAG, new Object[]{"rewardVideoAd has onSkippedVideo"});
                    }

                });
                // Download events only log, apart from updating mHasShowDownloadActive.
                rewardVideoAD.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Log the active state once per download, not on every progress update.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            if (Spu.isSwitchOn(TAG))
                                Logger.debug(TAG, new Object[]{"下载中，点击下载区域暂停", 1});
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        if (Spu.isSwitchOn(TAG))
                            Logger.debug(TAG, new Object[]{"下载暂停，点击下载区域继续", 1});
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        // Failures are logged as a warning whether or not the debug switch is on.
                        Logger.warn(TAG, new Object[]{"下载失败，点击下载区域重新下载", 1});
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (Spu.isSwitchOn(TAG))
                            Logger.debug(TAG, new Object[]{"下载完成，点击下载区域重新下载", 1});
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        if (Spu.isSwitchOn(TAG))
                            Logger.debug(TAG, new Object[]{"安装完成，点击下载区域打开", 1});
                    }
                });
            }
        });
    }

    /**
     * Without an Activity the ad is neither shown nor cleared, yet callback.isPopping is still set
     * to true when a callback exists.
     */
    @Override
    public void showAd() {
        if (rewardVideoAD != null) {
            if (act != null) {
                rewardVideoAD.showRewardVideoAd(act);
                // Clearing right after showing stops the same ad object from being shown twice;
                // the next ad comes from the load started in onAdClose.
                rewardVideoAD = null;
            }
            if (callback != null)
                callback.isPopping = true;
        } else {
            // With no ad loaded, res handles the request if present; otherwise the caller is told
            // through onNotReady.
            if (res != null) {
                res.showAd();
            } else {
                if (callback != null) {
                    callback.onNotReady();
                }
            }
        }
    }

}
