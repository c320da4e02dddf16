package com.evnevex.musicalbum;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * Common base class for {@link Animatable} Drawables
*/
public abstract class AnimatedDrawable extends Drawable implements Animatable {
    /**
     * Subclasses receive the current animation value here; the meaning and range of the int are
     * left to each subclass.
     */
    public abstract void applyValue(int value);

    public abstract boolean isActive();
}
