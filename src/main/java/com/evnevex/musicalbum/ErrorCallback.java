package com.evnevex.musicalbum;

/** What ResultDispatcher hands a failed load to; declares no members. */
public interface ErrorCallback {
}
