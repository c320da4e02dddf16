package com.evnevex.musicalbum;

import java.io.IOException;

/**
 * Reads one numeric value from a NumberSource. Read failures surface as IOException.
 */
public interface NumberReader {
    Number readNumber(NumberSource source) throws IOException;
}
