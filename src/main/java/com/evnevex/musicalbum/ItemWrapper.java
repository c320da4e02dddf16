package com.evnevex.musicalbum;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

/**
 * Holds a start and end value between a start and end frame, to be interpolated during
 * animation.
 */
public class ItemWrapper<T> {
    /**
     * @see #getStartProgress()
     */
    private float cachedStartProgress = Float.MIN_VALUE;
    /**
     * @see #getEndProgress()
     */
    private float cachedEndProgress = Float.MIN_VALUE;
    /**
     * Optional per-keyframe interpolator; null marks a hold keyframe.
     */
    @Nullable
    public final Interpolator interpolator;
    /**
     * The frame that the keyframe begins at.
     */
    public final float startFrame;
    /**
     * The frame that the keyframe ends at, or null when it runs to the end.
     */
    @Nullable
    public Float endFrame;

    @Nullable
    public final T startValue;
    @Nullable
    public final T endValue;

    public PointF controlPoint1 = null;
    public PointF controlPoint2 = null;

    /**
     * Constructor for animating values.
     */
    public ItemWrapper(AnimationComposition timeline, @Nullable T startValue, @Nullable T endValue,
                       @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
        this.timeline = timeline;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Constructor for non-animating values (those that don't change throughout the animation)
     * {@link #startValue} and {@link #endValue} will both be @param value
     */
    public ItemWrapper(T value) {
        // Without a timeline the progress getters return a fixed 0 and 1, whatever the frames.
        timeline = null;
        startValue = value;
        endValue = value;
        interpolator = null;
        startFrame = Float.MIN_VALUE;
        endFrame = Float.MAX_VALUE;
    }

    @Nullable
    private final AnimationComposition timeline;


    /**
     * Fraction of the timeline at which this keyframe starts, computed once and then cached;
     * Float.MIN_VALUE marks the cache as not yet filled. Example: timeline start 0, duration 100
     * frames, startFrame 25 gives 0.25.
     */
    public float getStartProgress() {
        if (timeline == null) {
            return 0f;
        }
        if (cachedStartProgress == Float.MIN_VALUE) {
            cachedStartProgress = (startFrame - timeline.getStartFrame()) / timeline.getDurationFrames();
        }
        return cachedStartProgress;
    }

    public float getEndProgress() {
        if (timeline == null) {
            return 1f;
        }
        if (cachedEndProgress == Float.MIN_VALUE) {
            // A null endFrame means the keyframe runs to the end of the timeline.
            if (endFrame == null) {
                cachedEndProgress = 1f;
            } else {
                // Example: startFrame 25, endFrame 75, duration 100 gives 0.25 + 0.5 = 0.75. The
                // cached value is kept even if endFrame is assigned later.
                float singleDurationFrames = endFrame - startFrame;
                float singleDurationProgress = singleDurationFrames / timeline.getDurationFrames();
                cachedEndProgress = getStartProgress() + singleDurationProgress;
            }
        }
        return cachedEndProgress;
    }

    /**
     * A keyframe without an interpolator holds its value until the next keyframe.
     */
    public boolean isHold() {
        return interpolator == null;
    }

    /**
     * Half-open range, so a progress equal to the end belongs to the next keyframe.
     */
    public boolean containsProgress(@FloatRange(from = 0f, to = 1f) float progress) {
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    @Override
    public String toString() {
        return "Keyframe{" +
                "startValue=" + startValue +
                ", endValue=" + endValue +
                ", startFrame=" + startFrame +
                ", endFrame=" + endFrame +
                ", interpolator=" + interpolator +
                '}';
    }
}
