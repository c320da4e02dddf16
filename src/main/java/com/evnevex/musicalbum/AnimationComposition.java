package com.evnevex.musicalbum;

/**
 * The timeline an ItemWrapper keyframe belongs to: its first frame and its length in frames.
 */
public interface AnimationComposition {
    float getStartFrame();

    /**
     * A length, not an end frame: for example, start 10 and duration 30 end at frame 40.
     */
    float getDurationFrames();
}
