// Stand-in for the GDT (Tencent) ad SDK, which no registry serves.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onNoAD(AdError adError);

    void onADOpened();

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onRenderSuccess();

    void onRenderFail();
}
