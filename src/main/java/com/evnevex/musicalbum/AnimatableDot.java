package com.evnevex.musicalbum;

/**
 * An animated dot: the start/stop/isRunning calls of AnimatorUtils.
 */
public interface AnimatableDot extends android.graphics.drawable.Animatable {
}
