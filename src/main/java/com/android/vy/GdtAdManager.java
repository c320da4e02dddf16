/*
 * Loads Tencent GDT banner and interstitial ads for an Activity, taking each ad unit id from a
 * "##"-separated appid string, and hands the slot to the inherited res provider when ads are off
 * or loading keeps failing. A banner is put into the caller's ViewGroup and loaded at once. An
 * interstitial is loaded first, then shown only after the user confirms a dialog that
 * InterstitialListener raises through ShowConfirmCallback. A failure that GdtSplashAd.isRetry
 * accepts calls the same entry method again, counted in hfErrNums or cpErrNums against MaxNums,
 * and an exposure resets that counter. The three abstract listener classes log each callback they
 * implement, so the concrete listeners override only what they use.
 */
package com.android.vy;

import android.app.Activity;
import android.view.ViewGroup;

import com.android.vy.gdt.GdtSplashAd;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.vvv.utils.AdUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTLogger;
import com.evnevex.musicalbum.AppInfoUtils;
import com.evnevex.musicalbum.DialogUtils;
import com.evnevex.musicalbum.StringUtils;

// 腾讯平台广告接口实现
public class GdtAdManager extends AdUtils.BaseAdProvider {

    /**
     * Shared by every banner load on this instance. With MaxNums at 3, failures seen at counts 0,
     * 1 and 2 retry, and the fourth failure in a row goes to the fallback.
     */
    public int hfErrNums = 0; // 横幅 错误计数器
    /**
     * The same budget for interstitials; InterstitialListener.onNoAD raises it and its
     * onADExposure clears it.
     */
    public int cpErrNums = 0; // 插屏 错误计数器
    public int MaxNums = 3; // 最大重试次数

    /**
     * Holds the most recently created banner, and the banner's onADReceive reads this field rather
     * than the view it was created with.
     */
    UnifiedBannerView bannerAdView = null;
    /**
     * Only one interstitial is kept. showCPAd destroys the previous one before assigning, and
     * ShowConfirmCallback shows whatever this field holds when the user confirms.
     */
    UnifiedInterstitialAD interstitialAd = null;

    @Override
    public void showCPAd(Activity act, final String appid) throws Exception {
        BaseUtils.putCache("ZQq.showCPAd", "initAd");
        // 受限时关闭已存在的插屏窗口，不再加载
        if (AppInfoUtils.isBlocked()) {
            // A blocked state closes any interstitial already present and returns without loading,
            // and without falling back to res.
            if (interstitialAd != null) interstitialAd.close();
            return;
        }
        // The slot goes to res only when isAdEnabled is false and res is set; if res is null, the
        // GDT path still runs.
        if (!AppInfoUtils.isAdEnabled(act) && res != null) {
            res.openCpAd(act);
            return;
        }
        SplashUI.preInit();

        if (interstitialAd != null) {// 若存在广告则先删除
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // For appid "x##y##z" the split gives ["x","y","z"]. The interstitial uses index 2 and the
        // banner index 1, so fewer than three segments here throws ArrayIndexOutOfBoundsException,
        // which leaves through the throws clause.
        String[] adStr = appid.split("##") ;
        String adId2 = StringUtils.randomDollarSegment(adStr[2]);

        // The listener keeps this manager, act and the whole appid, so a retry can call showCPAd
        // again with the same arguments.
        interstitialAd = new UnifiedInterstitialAD(act, adId2,
                new InterstitialListener(this, act, appid));
        // Video errors are only recorded; they neither count toward cpErrNums nor trigger a retry.
        interstitialAd.setMediaListener(new AbstractUnifiedInterstitialMediaListener() {
            @Override
            public void onVideoError(AdError adError) {
                BaseUtils.putCache("ZQq.showCPAd.onVideoError", "err="
                        + GdtSplashAd.gdtErr(adError) + ",cpErrNums="
                        + cpErrNums);
            }
        });
        // Nothing is shown here; display waits for onADReceive and the user's confirmation.
        interstitialAd.loadAD();
    }

    @Override
    public void addBarBn(final Activity act, final ViewGroup vg,
                         final String appid) throws Exception {
        BaseUtils.putCache("ZQq.addBarBn", "initAd");
        if (!AppInfoUtils.isAdEnabled(act) && res != null) {
            res.addBannerAd(act);
            return;
        }
        SplashUI.preInit();

        String[] adStr = appid.split("##");
        // Needs at least two "##" segments, or the indexing throws.
        String adId = StringUtils.randomDollarSegment(adStr[1]);
        bannerAdView = new UnifiedBannerView(act, adId,
                new AbstractUnifiedBannerADListener() {

                    @Override
                    public void onNoAD(AdError adError) {
                        BaseUtils.putCache("ZQq.addBarBn.onNoAD", "err="
                                + GdtSplashAd.gdtErr(adError) + ",hfErrNums=" + hfErrNums);
                        // 可重试的错误在次数内重新加载
                        if (GdtSplashAd.isRetry(adError)
                                && hfErrNums < MaxNums) {
                            try {
                                hfErrNums++;
                                // The retry builds a new UnifiedBannerView and replaces the failed
                                // one, because addBarBn clears vg before adding.
                                addBarBn(act, vg, appid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Once retries run out or the error is not retryable, the failed view
                            // is removed before res takes the slot; with res null the area is just
                            // left empty.
                            if (vg != null) {
                                vg.removeAllViews();
                            }
                            if (res != null) {
                                res.addBannerAd(act);
                            }
                        }
                    }

                    @Override
                    public void onADExposure() {
                        // A shown banner restores the full retry budget.
                        hfErrNums = 0;
                    }

                    @Override
                    public void onADReceive() {
                        // The field may already point to a newer banner if addBarBn ran again
                        // before this callback.
                        GdtSplashAd.addDownloadConfirmListener(bannerAdView);
                    }

                });

        // 重复加入将会将原来的删除掉
        vg.removeAllViews();
        // vg must be non-null here, since the clear on the line above dereferences it; that clear
        // also keeps repeated calls from stacking banners.
        vg.addView(bannerAdView);
        // Loading starts only after the view is attached to vg.
        bannerAdView.loadAD();
    }

    // 横幅广告监听对象
    public static abstract class AbstractUnifiedBannerADListener implements
            UnifiedBannerADListener {
        @Override
        public void onNoAD(AdError adError) {
            // Default no-op handlers that only log; the anonymous listener in addBarBn overrides
            // the ones it needs.
            GDTLogger.i("ON BannerAD onNoAD");
        }

        @Override
        public void onADReceive() {
            GDTLogger.i("ON BannerAD onADReceive");
        }

        @Override
        public void onADExposure() {
            GDTLogger.i("ON BannerAD onADExposure");
        }

        @Override
        public void onADClosed() {
            GDTLogger.i("ON BannerAD onADClosed");
        }

        @Override
        public void onADClicked() {
            GDTLogger.i("ON BannerAD onADClicked");
        }

        @Override
        public void onADLeftApplication() {
            GDTLogger.i("ON BannerAD onADLeftApplication");
        }

        public void onADOpenOverlay() {
            GDTLogger.i("ON BannerAD onADOpenOverlay");
        }

        public void onADCloseOverlay() {
            GDTLogger.i("ON BannerAD onADCloseOverlay");
        }
    }

    // 插屏广告监听对象
    public static abstract class AbstractUnifiedInterstitialADListener implements
            UnifiedInterstitialADListener {

        @Override
        public void onNoAD(AdError arg0) {
            // Logging defaults; InterstitialListener overrides receipt, failure and exposure.
            GDTLogger.i("ON InterstitialAD onNoAD");
        }

        @Override
        public void onADOpened() {
            GDTLogger.i("ON InterstitialAD onNoAD");
        }

        @Override
        public void onADReceive() {
            GDTLogger.i("ON InterstitialAD onADReceive");
        }

        @Override
        public void onADExposure() {
            GDTLogger.i("ON InterstitialAD onADExposure");
        }

        @Override
        public void onADClosed() {
            GDTLogger.i("ON InterstitialAD onADClosed");
        }

        @Override
        public void onADClicked() {
            GDTLogger.i("ON InterstitialAD onADClicked");
        }

        @Override
        public void onADLeftApplication() {
            GDTLogger.i("ON InterstitialAD onADLeftApplication");
        }

        @Override
        public void onRenderSuccess() {
            GDTLogger.i("ON InterstitialAD onRenderSuccess");
        }

        @Override
        public void onRenderFail() {
            GDTLogger.i("ON InterstitialAD onRenderFail");
        }
    }

    // 插屏视频监听对象
    public static abstract class AbstractUnifiedInterstitialMediaListener implements UnifiedInterstitialMediaListener{
        @Override
        public void onVideoInit() {
            GDTLogger.i("ON InterstitialAD onVideoInit");
        }

        @Override
        public void onVideoLoading() {
            GDTLogger.i("ON InterstitialAD onVideoLoading");
        }

        @Override
        public void onVideoReady(long duration) {
            GDTLogger.i("ON InterstitialAD onVideoReady");
        }

        @Override
        public void onVideoStart() {
            GDTLogger.i("ON InterstitialAD onVideoStart");
        }

        @Override
        public void onVideoPause() {
            GDTLogger.i("ON InterstitialAD onVideoPause");
        }

        @Override
        public void onVideoComplete() {
            GDTLogger.i("ON InterstitialAD onVideoComplete");
        }

        @Override
        public void onVideoError(AdError error) {
            GDTLogger.i("ON InterstitialAD onVideoError");
        }

        @Override
        public void onVideoPageOpen() {
            GDTLogger.i("ON InterstitialAD onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose() {
            GDTLogger.i("ON InterstitialAD onVideoPageClose");
        }
    }


    /**
     * Interstitial listener of GdtAdManager.showCPAd: a received ad is shown once the user confirms;
     * a failure retries like the banner does, then hands the slot to the fallback provider.
     */
    static class InterstitialListener extends AbstractUnifiedInterstitialADListener {
        /**
         * Keeps the arguments of the showCPAd call that created this listener, for retries and for
         * the dialog.
         */
        final GdtAdManager adManager;
        final Activity act;
        final String appid;

        InterstitialListener(GdtAdManager adManager, Activity act, String appid) {
            this.adManager = adManager;
            this.act = act;
            this.appid = appid;
        }

        @Override
        public void onADReceive() {
            // A received ad is held behind a confirm/cancel dialog, and the ad is shown only from
            // ShowConfirmCallback.sure.
            DialogUtils.showTextDialog(act, "即将展示广告", "确认", "取消", new ShowConfirmCallback(this));
        }

        @Override
        public void onNoAD(AdError adError) {
            BaseUtils.putCache("ZQq.showCPAd.onNoAD", "err="
                    + GdtSplashAd.gdtErr(adError) + ",cpErrNums=" + adManager.cpErrNums);
            // Reads and updates the manager's counter, so the count carries across the new
            // listener that each retry creates.
            if (GdtSplashAd.isRetry(adError) && adManager.cpErrNums < adManager.MaxNums) {
                try {
                    adManager.cpErrNums++;
                    // Re-entering showCPAd closes and destroys the failed interstitial before
                    // loading a new one.
                    adManager.showCPAd(act, appid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (adManager.res != null) {
                // When res is null and no retry is allowed, the failure ends here with no ad.
                adManager.res.openCpAd(act);
            }
        }

        @Override
        public void onADExposure() {
            // A shown interstitial restores the full retry budget.
            adManager.cpErrNums = 0;
        }
    }

    /**
     * Dialog button handler that overrides only sure(), so other buttons fall back to the
     * ButtonAdapter defaults and leave the loaded ad unshown.
     */
    static class ShowConfirmCallback
            extends DialogUtils.ButtonAdapter {
        final InterstitialListener owner;

        ShowConfirmCallback(InterstitialListener owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void sure() {
            // The download-confirm listener is attached before show(), on the interstitial
            // currently held by the manager.
            GdtSplashAd.addDownloadConfirmListener(owner.adManager.interstitialAd);
            owner.adManager.interstitialAd.show();
        }
    }
}
