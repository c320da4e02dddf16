/*
 * Static helpers that start, stop or query animators and AnimatableDot objects; the Animator and
 * ValueAnimator helpers accept null and treat it as not started or running.
 */
package com.evnevex.musicalbum;

import android.animation.Animator;
import android.animation.ValueAnimator;

public class AnimatorUtils {

    public static void startAnimator(Animator mAnimator) {
        // An animator that has already been started is left alone, so repeated calls do not
        // restart it.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    public static void startAll(AnimatableDot... animatable) {
        for (AnimatableDot dot : animatable) {
            dot.start();
        }
    }

    public static void stopAll(AnimatableDot... animatable) {
        for (AnimatableDot dot : animatable) {
            dot.stop();
        }
    }

    /**
     * Returns true at the first running dot; with no arguments the loop is skipped and the result
     * is false.
     */
    public static boolean isAnyRunning(AnimatableDot... animatable) {
        for (AnimatableDot dot : animatable) {
            if (dot.isRunning()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRunning(ValueAnimator mAnimator) {
        return mAnimator != null && mAnimator.isRunning();
    }

    public static boolean isStarted(ValueAnimator mAnimator) {
        return mAnimator != null && mAnimator.isStarted();
    }
    
}
