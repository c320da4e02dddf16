/*
 * Loads CSJ banner and full-screen video ads for slot ids taken from a "##"-separated config
 * string: segment 1 for the banner and segment 2 for the interstitial. When the channel disallows
 * ads, or loading fails and the retries run out, it passes the request to the inherited res
 * provider. The two error counters and MaxNums limit how often each load call re-enters itself
 * after an error; nothing in this class resets the counters. The interstitial is held in
 * interstitialAd from its load callback until a cached callback shows it and clears it, so each
 * load shows at most once.
 */
package com.android.vy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.vy.csj.CsjSplashAd;
import com.android.vy.csj.TTAdManagerHolder;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.vvv.utils.AdUtils;
import com.evnevex.musicalbum.ScreenUtils;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.DisplayUtils;
import com.evnevex.musicalbum.ChannelUtil;
import com.evnevex.musicalbum.StringUtils;

import java.util.List;

/** 头条配置。 */
public class ZCsj extends AdUtils.BaseAdProvider {
    /**
     * The most recent banner; it is replaced on each successful load and stays set after a dislike
     * closes it.
     */
    TTNativeExpressAd bannerAd;
    /**
     * Holds the loaded interstitial between onFullScreenVideoAdLoad and a cached callback. It is
     * nulled after showing and at the start of each request.
     */
    TTFullScreenVideoAd interstitialAd;

    private static final String TAG = ZCsj.class.getSimpleName();

    /**
     * Counts banner retries over the object's lifetime. With MaxNums at 3, at most three retries
     * happen in total, not three per call.
     */
    public int hfErrNums = 0;// 底部AD错误数量统计
    /**
     * The same kind of retry counter for the interstitial path in showCPAd.
     */
    public int cpErrNums = 0;
    public int MaxNums = 3;

    @Override
    public void addBarBn(final Activity ACT, final ViewGroup v, String configidTrio)
            throws Exception {
        BaseUtils.putCache(ZCsj.class.getSimpleName() + ".addBarBn", "initAd");
        // The fallback happens only when res exists; with res null the CSJ banner still loads even
        // though the channel disallows ads.
        if (!ChannelUtil.isAdAllowed(ACT) && res != null) {
            res.addBannerAd(ACT);
            return;
        }

        // Makes sure the splash SDKs are initialised before creating the native loader.
        SplashUI.preInit();
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(ACT);
        // configIds[1] requires at least two "##" segments; with fewer, the index throws
        // ArrayIndexOutOfBoundsException out of this method.
        String[] configIds = configidTrio.split("##");
        // The screen width in dp; the accepted height keeps the 320:50 shape. For example, 360 dp
        // wide gives 360 * 50 / 320f = 56.25 dp high.
        int maxDpWidth = DisplayUtils.px2dp(ScreenUtils.getScreenWidth());
        adNative.loadBannerExpressAd(
                new AdSlot.Builder()
                        .setCodeId(StringUtils.randomDollarSegment(configIds[1]))
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(maxDpWidth, maxDpWidth * 50 / 320f)
                        .build(),
                new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        BaseUtils.putCache(
                                ZCsj.class.getSimpleName() + ".loadBannerExpressAd.onError",
                                "err=" + CsjSplashAd.csjErr(code));
                        // A retryable code with hfErrNums at 0, 1 or 2 increments the counter and
                        // re-enters addBarBn, which repeats the channel check and creates a new
                        // loader. Once the counter reaches 3, errors go to the fallback.
                        if (CsjSplashAd.isRetry(code) && hfErrNums < MaxNums) {
                            try {
                                hfErrNums++;
                                addBarBn(ACT, v, configidTrio);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Clears any earlier banner before handing the slot to the fallback
                            // provider.
                            if (v != null) v.removeAllViews();
                            if (res != null) res.addBannerAd(ACT);
                        }
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // An empty or null result is handled like a final error.
                        if (ads == null || ads.size() == 0) {
                            if (v != null) v.removeAllViews();
                            if (res != null) res.addBannerAd(ACT);
                            return;
                        }
                        bannerAd = ads.get(0);
                        // 30000 ms makes the banner rotate creatives every 30 seconds.
                        bannerAd.setSlideIntervalTime(30000);
                        bannerAd.setExpressInteractionListener(
                                new TTNativeExpressAd.ExpressAdInteractionListener() {
                                    @Override
                                    public void onAdClicked(View view, int i) {
                                        if (Spu.isSwitchOn(TAG)) Logger.logInfo(TAG, "广告被点击");
                                    }

                                    @Override
                                    public void onAdShow(View view, int i) {
                                        if (Spu.isSwitchOn(TAG)) Logger.logInfo(TAG, "广告展示");
                                    }

                                    @Override
                                    public void onRenderFail(View view, String msg, int code) {
                                        Logger.logError(TAG, msg + " code:" + code);
                                    }

                                    // The view enters the container only here, after rendering,
                                    // and replaces whatever was there.
                                    @Override
                                    public void onRenderSuccess(View view, float width, float heigh) {
                                        if (Spu.isSwitchOn(TAG)) Logger.logInfo(TAG, "渲染成功");
                                        if (v != null) {
                                            v.removeAllViews();
                                            v.addView(view);
                                        }
                                    }
                                });
                        bannerAd.setDislikeCallback(
                                ACT,
                                new TTAdDislike.DislikeInteractionCallback() {
                                    @Override
                                    public void onSelected(
                                            int position, String value, boolean enforce) {
                                        // Closing through dislike empties the container but leaves
                                        // bannerAd set.
                                        if (v != null) v.removeAllViews();
                                    }

                                    @Override
                                    public void onCancel() {}

                                    @Override
                                    public void onShow() {}
                                });
                        // render starts the asynchronous render, whose outcome arrives in
                        // onRenderSuccess or onRenderFail above.
                        if (bannerAd != null) {
                            bannerAd.render();
                        }
                    }
                });
    }

    /** 展示插屏广告 */
    @Override
    public void showCPAd(Activity ACT, String configidTrio) {
        // Records that an interstitial request started, under a key distinct from the banner's.
        BaseUtils.putCache(ZCsj.class.getSimpleName() + ".showNewCPAd", "initAd");
        // A blocked channel drops any held ad and returns without the res fallback, unlike the
        // not-allowed case below.
        if (ChannelUtil.isBlocked()) {
            if (interstitialAd != null) interstitialAd = null;
            return;
        }

        if (!ChannelUtil.isAdAllowed(ACT) && res != null) {
            res.openCpAd(ACT);
            return;
        }

        SplashUI.preInit();
        // Dropping the previous ad makes the identity check in the one-argument cached callback
        // reject any late callback for it.
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(ACT);
        // The interstitial slot uses configIds[2], so this path needs at least three "##"
        // segments.
        String[] configIds = configidTrio.split("##");
        adNative.loadFullScreenVideoAd(
                new AdSlot.Builder()
                        .setCodeId(StringUtils.randomDollarSegment(configIds[2]))
                        .setAdCount(1)
                        .setSupportDeepLink(true)
                        .setAdLoadType(TTAdLoadType.LOAD)
                        .build(),
                new TTAdNative.FullScreenVideoAdListener() {

                    // Shows whatever interstitialAd currently holds. If both cached variants fire,
                    // the first one shows and clears the field, so the second finds null and does
                    // nothing.
                    @Override
                    public void onFullScreenVideoCached() {
                        if (interstitialAd != null) {
                            interstitialAd.setFullScreenVideoAdInteractionListener(
                                    new TTFullScreenVideoAd
                                            .FullScreenVideoAdInteractionListener() {
                                        @Override
                                        public void onAdShow() {
                                            if (Spu.isSwitchOn(TAG))
                                                Logger.logInfo(TAG, "广告的展示回调");

                                        }

                                        @Override
                                        public void onAdVideoBarClick() {
                                            if (Spu.isSwitchOn(TAG))
                                                Logger.logInfo(TAG, "广告的下载bar点击回调");

                                        }

                                        @Override
                                        public void onAdClose() {
                                            if (Spu.isSwitchOn(TAG)) Logger.logInfo(TAG, "广告关闭的回调");

                                        }

                                        @Override
                                        public void onVideoComplete() {
                                            if (Spu.isSwitchOn(TAG))
                                                Logger.logInfo(TAG, "视频播放完毕的回调");

                                        }

                                        @Override
                                        public void onSkippedVideo() {
                                            if (Spu.isSwitchOn(TAG)) Logger.logInfo(TAG, "跳过视频播放");

                                        }
                                    });
                            // The full-screen video shows on ACT under the GAME_GIFT_BONUS scene,
                            // with no custom scene name.
                            interstitialAd.showFullScreenVideoAd(ACT, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                            // Clearing right after showing limits each loaded ad to a single
                            // display.
                            interstitialAd = null;
                        }
                    }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                        // Shows the ad passed to this callback only while it is still the one
                        // onFullScreenVideoAdLoad stored; once the no-argument variant has shown
                        // and cleared it, or a new load has dropped it, nothing shows.
                        if (interstitialAd != null && interstitialAd == ad) {
                            interstitialAd.setFullScreenVideoAdInteractionListener(
                                    new TTFullScreenVideoAd
                                            .FullScreenVideoAdInteractionListener() {
                                        @Override
                                        public void onAdShow() {
                                            if (Spu.isSwitchOn(TAG))
                                                Logger.logInfo(TAG, "广告的展示回调");

                                        }

                                        @Override
                                        public void onAdVideoBarClick() {
                                            if (Spu.isSwitchOn(TAG))
                                                Logger.logInfo(TAG, "广告的下载bar点击回调");

                                        }

                                        @Override
                                        public void onAdClose() {
                                            if (Spu.isSwitchOn(TAG)) Logger.logInfo(TAG, "广告关闭的回调");

                                        }

                                        @Override
                                        public void onVideoComplete() {
                                            if (Spu.isSwitchOn(TAG))
                                                Logger.logInfo(TAG, "视频播放完毕的回调");

                                        }

                                        @Override
                                        public void onSkippedVideo() {
                                            if (Spu.isSwitchOn(TAG)) Logger.logInfo(TAG, "跳过视频播放");

                                        }
                                    });
                            interstitialAd.showFullScreenVideoAd(ACT, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                            interstitialAd = null;
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        BaseUtils.putCache(
                                ZCsj.class.getSimpleName() + ".showNewCPAd.onError",
                                "err=" + CsjSplashAd.csjErr(code));
                        // Same bounded retry as the banner path, using cpErrNums. A retry re-runs
                        // the blocked and allowed checks and clears interstitialAd again.
                        if (CsjSplashAd.isRetry(code) && cpErrNums < MaxNums) {
                            try {
                                cpErrNums++;
                                showCPAd(ACT, configidTrio);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // When retries run out or the error is not retryable, the request goes
                            // to the fallback provider if one is set.
                            if (res != null) res.openCpAd(ACT);
                        }
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd tt) {
                        // Only stores the ad; nothing shows until a cached callback fires.
                        interstitialAd = tt;
                    }
                });
    }
}
