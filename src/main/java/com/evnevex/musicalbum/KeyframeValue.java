package com.evnevex.musicalbum;

/** A start or end value of a KeyframeBundle; declares no members. */
public interface KeyframeValue {
}
