/*
 * Holds an image loader, a Glide memory cache and a decode format, all fixed at construction, plus
 * a `Handler` bound to the main looper.
 */
package com.evnevex.musicalbum;

import com.bumptech.glide.load.engine.cache.MemoryCache;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DecodeFormat;

public final class ImageRequestConfig {

    private final ImageLoader2 loader;
    private final MemoryCache memoryCache;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DecodeFormat decodeFormat;

    public ImageRequestConfig(ImageLoader2 loader, MemoryCache memoryCache, DecodeFormat format) {
        this.loader = loader;
        this.memoryCache = memoryCache;
        this.decodeFormat = format;
    }

}
