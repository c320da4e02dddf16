package com.evnevex.musicalbum;

import android.content.Context;

import com.melleren.siweidaotu.entity.AppConfigVO;
import com.normedex.vvv.utils.AdSwitchUtils;

/**
 * The app's AppConfigVO (remote config first, then the stored one), or the defaults when
 * neither parses.
 */
public final class AppConfig {

    public static AppConfigVO getInstance(Context context) {
        AppConfigVO config = AppConfigVO.getAppConfigByVIP();
        // Never null, so callers can read fields without a check.
        return config != null ? config : new AppConfigVO();
    }

    /**
     * Switches the VIP purchase feature (switch C1, which OrderBeanV2.hasPay requires) until the
     * next switch refresh; it grants no VIP.
     */
    public static void setVipEnabled(boolean enabled) {
        // Static and held in memory only, so it lasts in this process until the switches are
        // refreshed.
        AdSwitchUtils.Sws.C1.flag = enabled;
    }
}
