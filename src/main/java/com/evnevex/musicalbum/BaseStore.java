package com.evnevex.musicalbum;

/** Base of DefaultDataStore; declares no members. */
public abstract class BaseStore {
}
