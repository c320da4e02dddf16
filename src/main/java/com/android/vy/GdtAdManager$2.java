package com.android.vy;

import android.app.Activity;

import com.android.vy.gdt.GdtSplashAd;
import com.normedex.sdk.ui.BaseUtils;
import com.qq.e.comm.util.AdError;
import com.evnevex.musicalbum.DialogUtils;

/**
 * Interstitial listener of GdtAdManager.showCPAd: a received ad is shown once the user confirms;
 * a failure retries like the banner does, then hands the slot to the fallback provider.
 */
class GdtAdManager$2 extends GdtAdManager.AbstractUnifiedInterstitialADListener {
    final GdtAdManager adManager;
    final Activity act;
    final String appid;

    GdtAdManager$2(GdtAdManager adManager, Activity act, String appid) {
        this.adManager = adManager;
        this.act = act;
        this.appid = appid;
    }

    @Override
    public void onADReceive() {
        DialogUtils.showTextDialog(act, "即将展示广告", "确认", "取消", new GdtAdManager$2$1(this));
    }

    @Override
    public void onNoAD(AdError adError) {
        BaseUtils.putCache("ZQq.showCPAd.onNoAD", (Object) ("err="
                + GdtSplashAd.gdtErr(adError) + ",cpErrNums=" + adManager.cpErrNums));
        if (GdtSplashAd.isRetry(adError) && adManager.cpErrNums < adManager.MaxNums) {
            try {
                adManager.cpErrNums++;
                adManager.showCPAd(act, appid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (adManager.res != null) {
            adManager.res.openCpAd(act);
        }
    }

    @Override
    public void onADExposure() {
        // A shown interstitial restores the full retry budget.
        adManager.cpErrNums = 0;
    }
}
