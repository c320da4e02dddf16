/*
 * Concrete BaseHolder that adds no members of its own, for use where a plain holder is enough.
 */
package com.evnevex.musicalbum;

public final class DefaultHolder extends BaseHolder {
}
