package com.evnevex.musicalbum;

import com.normedex.vvv.utils.AdSwitchUtils;
import com.normedex.vvv.utils.AdUtils;

/**
 * The ad provider chain: each switched-on ad network whose provider class exists
 * (AdSwitchUtils.Ads.pn, "com.android.vy.Z" + name), in Ads order, falls back to the next, and the
 * last to DefaultAdProvider, which shows nothing. The chain is rebuilt when the switches or ids
 * change, and kept otherwise so that each provider keeps its ads and error counts.
 */
public class AdManager {
    private static String chainKey;
    private static AdUtils.BaseAdProvider chain;

    /**
     * Synchronized so that concurrent callers never build two chains.
     */
    public static synchronized AdUtils.BaseAdProvider getInstance() {
        // The key covers only switched-on networks that have a provider name. A changed switch or
        // id gives a new key and a rebuild, e.g. "pnA=idA;pnB=idB;".
        StringBuilder key = new StringBuilder();
        for (AdSwitchUtils.Ads ads : AdSwitchUtils.Ads.values()) {
            if (ads.flag && ads.pn != null) key.append(ads.pn).append('=').append(ads.appID).append(';');
        }
        if (chain == null || !key.toString().equals(chainKey)) {
            chainKey = key.toString();
            AdUtils.BaseAdProvider next = new AdUtils.DefaultAdProvider();
            AdSwitchUtils.Ads[] values = AdSwitchUtils.Ads.values();
            // Walked backwards so each provider is made with its successor already known. The
            // first Ads value ends up at the head.
            for (int i = values.length - 1; i >= 0; i--) {
                AdSwitchUtils.Ads ads = values[i];
                if (!ads.flag || ads.pn == null) continue;
                try {
                    AdUtils.BaseAdProvider provider = (AdUtils.BaseAdProvider) Class.forName(ads.pn).getDeclaredConstructor().newInstance();
                    provider.appID = ads.appID;
                    provider.res = next;
                    next = provider;
                } catch (Exception e) {
                    Logger.error("AdManager", ads.pn + ": " + e);
                }
            }
            chain = next;
        }
        return chain;
    }
}
