package com.evnevex.musicalbum;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * Cubic Bezier easing from (0,0) to (1,1) through the control points (x1,y1) and (x2,y2), as in
 * CSS cubic-bezier().
 */
public class BezierInterpolator implements Interpolator {
    private final Interpolator curve;

    public BezierInterpolator(float x1, float y1, float x2, float y2) {
        // As in CSS, (0.25, 0.1, 0.25, 1.0) gives the "ease" curve.
        curve = PathInterpolatorCompat.create(x1, y1, x2, y2);
    }

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
