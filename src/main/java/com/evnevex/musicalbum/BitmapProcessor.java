/*
 * Contract for turning an ImageResult into a Bitmap.
 */
package com.evnevex.musicalbum;

import android.graphics.Bitmap;

public interface BitmapProcessor {
    public Bitmap process(ImageResult result);
}
