package com.evnevex.musicalbum;

/** Base of DefaultHolder; declares no members. */
public abstract class BaseHolder {
}
