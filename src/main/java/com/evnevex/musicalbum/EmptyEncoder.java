package com.evnevex.musicalbum;

import java.io.OutputStream;

/**
 * Encoder that writes nothing and always reports failure. One shared instance serves every T.
 */
public class EmptyEncoder<T> implements Encoder2<T> {

    private static final EmptyEncoder<?> EMPTY = new EmptyEncoder<>();

    /**
     * The cast holds for any T, because the class keeps no T-typed state.
     */
    @SuppressWarnings("unchecked")
    public static <T> EmptyEncoder<T> getInstance() {
        return (EmptyEncoder<T>) EMPTY;
    }

    @Override
    public String getEncodeId() {
        return "";
    }

    @Override
    public boolean encode(Resource<T> data, OutputStream os) {
        return false;
    }
}
