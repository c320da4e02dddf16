package com.evnevex.musicalbum;

/** The callback Dispatcher hands a value to; declares no members. */
public interface ResultCallback<T> {
}
