/*
 * Immutable pairing of a keyframe's start and end values with an interpolator for each side. Any
 * of the four may be null, so readers must check each one before use.
 */
package com.evnevex.musicalbum;

import androidx.annotation.Nullable;

public class KeyframeBundle {

    @Nullable
    public final KeyframeValue startValue;
    @Nullable
    public final KeyframeValue endValue;
    @Nullable
    public final Interpolator2 startInterpolator;
    @Nullable
    public final Interpolator2 endInterpolator;

    public KeyframeBundle(@Nullable KeyframeValue startValue, @Nullable KeyframeValue endValue, @Nullable Interpolator2 startInterpolator, @Nullable Interpolator2 endInterpolator) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.startInterpolator = startInterpolator;
        this.endInterpolator = endInterpolator;
    }

}
