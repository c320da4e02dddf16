package com.evnevex.musicalbum;

/**
 * Marker interface without members.
 */
public interface Marker2 {
}
