/*
 * Wraps a stream so that, after mark, reads and skips stop at the mark's read limit and then
 * report end of stream, keeping the caller inside the range reset can rewind. Every read or skip
 * first clamps its request through clampToLimit, then subtracts what it actually took through
 * consumeLimit; reset lifts the cap again.
 */
package com.evnevex.musicalbum;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MarkLimitInputStream extends FilterInputStream {
    /**
     * Bytes left before the cap; MIN_VALUE means no mark is in force and nothing is clamped.
     */
    private int markLimit = Integer.MIN_VALUE;

    public MarkLimitInputStream(InputStream in) {
        super(in);
    }

    @Override
    public void mark(int readlimit) {
        super.mark(readlimit);
        markLimit = readlimit;
    }

    @Override
    public int read() throws IOException {
        if (clampToLimit(1) == -1) {
            return -1;
        }
        int result = super.read();
        consumeLimit(1);
        return result;
    }

    @Override
    public int read(byte[] buffer, int byteoffset, int bytecount) throws IOException {
        int permitted = (int) clampToLimit(bytecount);
        // Example: after mark(10) and an 8-byte read, a request for 8 bytes is cut to 2; the next
        // read then sees a limit of 0 and returns -1.
        if (permitted == -1) {
            return -1;
        }
        int readCount = super.read(buffer, byteoffset, permitted);
        consumeLimit(readCount);
        return readCount;
    }

    @Override
    public void reset() throws IOException {
        super.reset();
        markLimit = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long permitted = clampToLimit(byteCount);
        if (permitted == -1) {
            return -1;
        }
        long skipped = super.skip(permitted);
        consumeLimit(skipped);
        return skipped;
    }

    @Override
    public int available() throws IOException {
        if (markLimit == Integer.MIN_VALUE) {
            return super.available();
        }
        return Math.min(markLimit, super.available());
    }

    private long clampToLimit(long requested) {
        if (markLimit == 0) {
            return -1;
        }
        if (markLimit == Integer.MIN_VALUE) {
            return requested;
        }
        if (requested > markLimit) {
            return markLimit;
        }
        return requested;
    }

    private void consumeLimit(long readCount) {
        if (markLimit == Integer.MIN_VALUE || readCount == -1) {
            return;
        }
        markLimit -= (int) readCount;
    }
}
