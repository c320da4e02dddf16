/*
 * Interface exposing a subscriber id, an Android id and whether something runs in background.
 */
package com.evnevex.musicalbum;

public interface DeviceInfo2 {
    String getSubscriberId();
    boolean isBackgroundRunning();
    String getAndroidId();
}
