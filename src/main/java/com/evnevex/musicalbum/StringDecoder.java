package com.evnevex.musicalbum;

/**
 * Stands where the app reveals a string it keeps hidden. The hidden strings stay hidden: decode
 * returns its input as given, still encoded, not plain text.
 */
public class StringDecoder {

    public static String decode(String encoded) {
        return encoded;
    }
}
