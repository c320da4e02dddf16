/*
 * Maps animation time through a base interpolator that is applied separately within each segment
 * between consecutive stop values, so the curve restarts at every stop. The factories supply a
 * linear or a cubic-bezier base. With fewer than two stops, or when time falls outside every
 * segment, the base curve covers the whole range.
 */
package com.evnevex.musicalbum;

import android.view.animation.LinearInterpolator;

import android.animation.TimeInterpolator;
import android.view.animation.Interpolator;

public class PiecewiseInterpolator implements Interpolator {

    private TimeInterpolator interpolator;
    private float[] stops;

    public static PiecewiseInterpolator ofStops(float... stops) {
        PiecewiseInterpolator piecewiseInterpolator = new PiecewiseInterpolator(new LinearInterpolator());
        piecewiseInterpolator.setStops(stops);
        return piecewiseInterpolator;
    }

    public static PiecewiseInterpolator ofCubicBezier(float x1, float  y1, float x2, float y2, float... stops) {
        PiecewiseInterpolator piecewiseInterpolator = new PiecewiseInterpolator(InterpolatorCompat.createInterpolator(x1, y1, x2, y2));
        piecewiseInterpolator.setStops(stops);
        return piecewiseInterpolator;
    }

    public PiecewiseInterpolator(TimeInterpolator interpolator, float... stops) {
        this.interpolator = interpolator;
        this.stops = stops;
    }

    public void setStops(float... stops) {
        this.stops = stops;
    }

    @Override
    public float getInterpolation(float time) {
        if(stops.length > 1) {
            // Stops are expected in ascending order. The first segment that contains time wins, so
            // a time equal to a shared stop uses the earlier segment.
            for(int i=0; i < stops.length-1;i++) {
                float startStop = stops[i];
                float endStop = stops[i+1];
                float dT = endStop - startStop;
                if (time >= startStop && time <= endStop) {
                    // With stops 0, 0.5, 1 and time 0.75: dT is 0.5 and the local fraction is 0.5,
                    // so the result is 0.5 plus the base value at 0.5 times 0.5.
                    return startStop + interpolator.getInterpolation((time - startStop) / dT) * dT;
                }
            }
        }
        return interpolator.getInterpolation(time);
    }
}
