package com.evnevex.musicalbum;

/** A start or end interpolator of a KeyframeBundle; declares no members. */
public interface Interpolator2 {
}
