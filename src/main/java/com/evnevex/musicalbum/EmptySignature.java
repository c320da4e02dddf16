/*
 * Glide cache Key singleton whose updateDiskCacheKey writes nothing to the digest; since equals
 * isn't overridden, the one shared instance only equals itself.
 */
package com.evnevex.musicalbum;

import com.bumptech.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public final class EmptySignature implements Key {
    private static final EmptySignature instance = new EmptySignature();

    public static EmptySignature getInstance() {
        return instance;
    }

    private EmptySignature() { }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest)
            throws UnsupportedEncodingException {
        // do nothing
    }
}
