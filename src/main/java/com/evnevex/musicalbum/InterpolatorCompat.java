/*
 * Builds a cubic Bezier easing curve from (0,0) to (1,1) with control points (p0_x, p0_y) and
 * (p1_x, p1_y), delegating to PathInterpolatorCompat.create.
 */
package com.evnevex.musicalbum;

import androidx.core.view.animation.PathInterpolatorCompat;

import android.os.Build;
import android.view.animation.Interpolator;

public class InterpolatorCompat {

    public static Interpolator createInterpolator(float p0_x, float p0_y, float p1_x, float p1_y){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            return PathInterpolatorCompat.create(p0_x, p0_y, p1_x, p1_y);
        }else {
            return PathInterpolatorCompat.create(p0_x, p0_y, p1_x, p1_y);
        }
    }
}
