/*
 * Receives an overlay color and a corner radius in pixels, either of which may be null.
 */
package com.evnevex.musicalbum;

import androidx.annotation.Nullable;

public interface OverlayRadiusTarget {
    void setOverlayColor(@Nullable Integer overlayColor);
    void setRadiusPx(@Nullable Float radiusPx);
}
