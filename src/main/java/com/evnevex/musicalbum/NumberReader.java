package com.evnevex.musicalbum;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Reads one numeric value from a JsonReader. Read failures surface as IOException.
 */
public interface NumberReader {
    Number readNumber(JsonReader source) throws IOException;
}
