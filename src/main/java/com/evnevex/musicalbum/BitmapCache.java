/*
 * Declares string-keyed bitmap storage: fetch, store and look up bitmaps, and list the stored
 * keys.
 */
package com.evnevex.musicalbum;

import android.graphics.Bitmap;

import java.util.Collection;

public interface BitmapCache {

    Bitmap getBitmap(String keyForCurrentRequest);

    Collection<String> getKeys();

    boolean putBitmap(String key, Bitmap bitmap);

    Bitmap findBitmap(String key);
}
