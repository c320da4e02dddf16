/*
 * Abstract unit of work holding an opcode, flag and payload, run through execute.
 */
package com.evnevex.musicalbum;

public abstract class BinaryTask {
    public byte opcode;
    public byte flag;
    public byte[] payload;
    public abstract void execute() throws Exception;
}
