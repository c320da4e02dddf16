package com.landaria.yifang.util;

import android.app.Activity;

import com.landaria.yifang.R;

/**
 * Screen transitions, applied right after startActivity or finish.
 */
public class Animatee {

    /**
     * The new screen slides up from the bottom and pushes the old one out at the top.
     */
    public static void animateSlideUp(Activity activity) {
        // Takes effect only when called right after startActivity or finish.
        activity.overridePendingTransition(R.anim.animate_slide_up_enter, R.anim.animate_slide_up_exit);
    }
}
