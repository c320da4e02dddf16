package com.android.vy;

import com.android.vy.gdt.GdtSplashAd;
import com.evnevex.musicalbum.DialogUtils;

/**
 * Confirm dialog callback that shows the pending interstitial once the user agrees.
 */
class GdtAdManager$2$1
        extends DialogUtils.ButtonAdapter {
    final GdtAdManager$2 owner;

    GdtAdManager$2$1(GdtAdManager$2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void sure() {
        // The confirmation listener is attached before show() so that downloads started from the
        // ad go through it.
        GdtSplashAd.addDownloadConfirmListener(owner.adManager.interstitialAd);
        owner.adManager.interstitialAd.show();
    }
}
