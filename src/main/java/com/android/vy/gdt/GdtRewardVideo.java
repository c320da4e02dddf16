/*
 * Loads and shows a rewarded video through the SDK's RewardVideoAD, using a reward placement ID
 * drawn from the sixth "##" field of the Qq config value. initAd builds a fresh RewardVideoAD with
 * an anonymous listener and starts loading it. After each reward or close that listener loads a
 * new ad. It retries retryable errors on the same object up to ten times, and otherwise hands off
 * to res or reports the error. showAd plays the current ad only when it reports valid, and
 * otherwise defers to res or signals not ready, while GdtRewardVideoADListener forwards every SDK
 * event to the caller's listener.
 */
package com.android.vy.gdt;

import android.app.Activity;

import com.android.OpenAdSDK.R;
import com.android.vy.AbstractRewardVideo;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.AppContextHolder;
import com.evnevex.musicalbum.StringUtils;

import java.util.Map;

public class GdtRewardVideo extends AbstractRewardVideo {

    private static final String TAG = "GdtRewardVideo";
    /**
     * Replaced by every successful initAd call and set to null when an unretryable error hands
     * control to res, so a later showAd goes to res.showAd instead.
     */
    private RewardVideoAD rewardVideoAD = null;

    public GdtRewardVideo(Activity act, boolean volumeOn, XmbRewardVideoADListener callback) {
        super(act, volumeOn, callback);
    }

    @Override
    public void initAd() {
        // Read again on every call, so each reload after a reward or close uses the config value
        // current at that moment.
        String qqConfig = AdSwitchUtils.getInstance(AppContextHolder.getContext()).getConfigValue(AdSwitchUtils.Ads.Qq.getKey(), R.string.qq_id);

        String qqArray[] = qqConfig == null ? null : qqConfig.split("##");
        // Needs at least six "##" fields with the sixth at least ten characters long; e.g.
        // "a##b##c##d##e" has only five fields, so only the error is logged and rewardVideoAD
        // keeps its previous value.
        if (qqArray != null && qqArray.length >= 6 && qqArray[5].length() >= 10) {
            String rewardID = StringUtils.randomDollarSegment(qqArray[5]);
            BaseUtils.putCache("GdtRewardVideo.initAd", rewardID);
            rewardVideoAD = new RewardVideoAD(AppContextHolder.getContext(), rewardID, new GdtRewardVideoADListener(callback) {
                @Override
                public void onReward(Map<String, Object> map) {
                    super.onReward(map);
                    // A shown ad is not reused. Each reward and each close starts a new load that
                    // replaces rewardVideoAD.
                    initAd();
                }

                @Override
                public void onADClose() {
                    super.onADClose();
                    initAd();
                }

                @Override
                public void onError(AdError adError) {
                    try {
                        // The error text and the count before this attempt are cached first, so
                        // every failure is recorded whether or not it is retried.
                        BaseUtils.putCache("GdtRewardVideo.initAd.onError", "err=" + GdtSplashAd.gdtErr(adError) + ",jlspErrNums=" + curErrorNums);
                        // Nothing in this class resets curErrorNums, so the ten-retry cap spans
                        // every load of this object; e.g. at 9 one more retry runs, and the next
                        // retryable error falls through to the else branch.
                        if (GdtSplashAd.isRetry(adError) && curErrorNums < 10) {
                            curErrorNums++;
                            Logger.warn("gdtjlsp.curErrorNums:" + curErrorNums);
                            // A retry reloads the same RewardVideoAD instead of building a new one
                            // through initAd.
                            if(rewardVideoAD != null) {
                                rewardVideoAD.loadAD();
                            }
                        } else {
                            // This override does not call super.onError, so the caller's onError
                            // fires only through the branch below, when res is null.
                            if(res != null) {
                                rewardVideoAD = null;
                                res.initAd();
                            } else if (callback != null) {
                                callback.onError(adError);
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                @Override
                public void onADLoad() {
                    super.onADLoad();
                    // Under debug mode or the O2 switch the confirm listener is attached again
                    // after the base onADLoad. addDownloadConfirmListener still applies its own
                    // debug-or-Gdt2 check.
                    if (BaseUtils.isDebugMode(AppContextHolder.getContext()) || AdSwitchUtils.Sws.O2.flag) {
                        GdtSplashAd.addDownloadConfirmListener(rewardVideoAD);
                    }

                }
            }, volumeOn);
            // Results arrive through the listener above, whose handlers read rewardVideoAD,
            // assigned on the line just before.
            rewardVideoAD.loadAD();
        } else {
            Logger.error(TAG, "rewardID is error");
        }
    }

    @Override
    public void showAd() {
        // Only an existing ad that reports isValid is shown; anything else counts as not ready.
        if (rewardVideoAD != null && rewardVideoAD.isValid()) {
            // Without an activity the no-argument showAD is used.
            if (act == null) {
                rewardVideoAD.showAD();
            } else {
                rewardVideoAD.showAD(act);
            }
            if (callback != null) {
                // Set only after a show call has been made, never on the fallback path.
                callback.isPopping = true;
            }
        } else {
            // res takes precedence over reporting onNotReady to the callback.
            if(res != null) {
                res.showAd();
            } else if (callback != null) {
                callback.onNotReady();
            }
        }
    }

    /**
     * This is an inner class, so onADLoad reads the enclosing rewardVideoAD at call time. Each
     * event is logged when the TAG switch is on, and forwarded to mCallback when that is non-null.
     */
    public abstract class GdtRewardVideoADListener implements RewardVideoADListener {
        XmbRewardVideoADListener mCallback = null;

        public GdtRewardVideoADListener(XmbRewardVideoADListener callback) {
            mCallback = callback;
        }

        @Override

        public void onADLoad() {
            if (Spu.isSwitchOn(TAG)) Logger.debug(TAG, "RewardVideoAD-onADLoad");
            if (mCallback != null) mCallback.onADLoad();
            GdtSplashAd.addDownloadConfirmListener(rewardVideoAD);
        }

        @Override
        public void onVideoCached() {
            if (Spu.isSwitchOn(TAG)) Logger.debug(TAG, "RewardVideoAD-onVideoCached");
            if (mCallback != null) mCallback.onVideoCached();
        }

        @Override
        public void onADShow() {
            if (Spu.isSwitchOn(TAG)) Logger.debug(TAG, "RewardVideoAD-onADShow");
            if (mCallback != null) mCallback.onADShow();
        }

        @Override
        public void onADExpose() {
            if (Spu.isSwitchOn(TAG)) Logger.debug(TAG, "RewardVideoAD-onADExpose");
            if (mCallback != null) mCallback.onADExpose();
        }

        @Override
        public void onReward(Map<String, Object> map) {
            if (Spu.isSwitchOn(TAG)) Logger.debug(TAG, "RewardVideoAD-onReward");
            if (mCallback != null) mCallback.onReward(map);
        }

        @Override
        public void onADClick() {
            if (Spu.isSwitchOn(TAG)) Logger.debug(TAG, "RewardVideoAD-onADClick");
            if (mCallback != null) mCallback.onADClick();
        }

        @Override
        public void onVideoComplete() {
            if (Spu.isSwitchOn(TAG)) Logger.debug(TAG, "RewardVideoAD-onVideoComplete");
            if (mCallback != null) mCallback.onVideoComplete();
        }

        @Override
        public void onADClose() {
            if (Spu.isSwitchOn(TAG)) Logger.debug(TAG, "RewardVideoAD-onADClose");
            if (mCallback != null) mCallback.onADClose();
        }

        @Override
        public void onError(AdError adError) {
            if (Spu.isSwitchOn(TAG)) Logger.debug(TAG, "RewardVideoAD-onError-->" + GdtSplashAd.gdtErr(adError));
            if (mCallback != null) mCallback.onError(adError);
        }

    }

}
