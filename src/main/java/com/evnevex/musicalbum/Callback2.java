/*
 * Single-method callback that receives one Payload; it can be written as a lambda.
 */
package com.evnevex.musicalbum;

@FunctionalInterface
public interface Callback2 {
    void accept(Payload t);
}
