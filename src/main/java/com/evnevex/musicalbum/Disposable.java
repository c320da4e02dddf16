package com.evnevex.musicalbum;

/** Base of Lifecycle and its listener; declares no members. */
public interface Disposable {
}
