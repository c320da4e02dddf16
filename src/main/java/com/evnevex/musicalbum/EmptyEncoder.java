/*
 * A Glide ResourceEncoder that writes nothing. encode always returns false and leaves the stream
 * untouched, and getId returns an empty string.
 */
package com.evnevex.musicalbum;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.OutputStream;

public class EmptyEncoder<T> implements ResourceEncoder<T> {

    private static final EmptyEncoder<?> EMPTY = new EmptyEncoder<>();

    @SuppressWarnings("unchecked")
    public static <T> EmptyEncoder<T> getInstance() {
        // The class keeps no T state, so the single shared instance can be cast to any type
        // parameter.
        return (EmptyEncoder<T>) EMPTY;
    }

    @Override
    public String getId() {
        return "";
    }

    @Override
    public boolean encode(Resource<T> data, OutputStream os) {
        return false;
    }
}
