package com.evnevex.musicalbum;

/** Base of DialogCallbacks; declares no members. */
public interface BaseCallbacks {
}
