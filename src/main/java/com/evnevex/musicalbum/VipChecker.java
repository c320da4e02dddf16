package com.evnevex.musicalbum;

import com.evtatro.sdk.payment.vo.OrderBeanV2;

/**
 * VIP gate of the paid features.
 */
public class VipChecker {
    /**
     * @return true when the feature must be bought first: paying is switched on and the user is
     * not VIP (callers then send the user to the buy screen)
     */
    public static boolean isVip() {
        // A true result blocks the feature; false lets it run.
        return OrderBeanV2.hasPayNoViP();
    }
}
