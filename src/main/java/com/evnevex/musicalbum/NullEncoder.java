package com.evnevex.musicalbum;

import com.bumptech.glide.load.Encoder;

import java.io.OutputStream;

/**
 * Writes nothing to the output stream and returns false
 *
 * @param <T> The type of data that will not be encoded
*/
public class NullEncoder<T> implements Encoder<T> {
    /**
     * One shared instance serves every type parameter because the encoder holds no state and never
     * touches its data.
     */
    private static final NullEncoder<?> instance = new NullEncoder<>();

    @SuppressWarnings("unchecked")
    public static <T> Encoder<T> getInstance() {
        return (Encoder<T>) instance;
    }

    @Override
    public String getId() {
        // Empty id and a false result report that nothing was encoded.
        return "";
    }

    @Override
    public boolean encode(T data, OutputStream os) {
        return false;
    }
}
