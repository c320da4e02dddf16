package com.evnevex.musicalbum;

import com.blankj.utilcode.util.SizeUtils;

/**
 * dp/px conversion with the application's display metrics (utilcode SizeUtils).
 */
public final class DisplayUtils {

    public static int dp2px(float dp) {
        // dp2px and dpToPx are the same conversion.
        return SizeUtils.dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int px2dp(float px) {
        return SizeUtils.px2dp(px);
    }
}
