/*
 * Declares a final subclass of BaseHolder2 that adds no members.
 */
package com.evnevex.musicalbum;

public final class EmptyStub extends BaseHolder2 {
}
