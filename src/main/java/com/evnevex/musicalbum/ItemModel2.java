package com.evnevex.musicalbum;

/** An item that Dispatcher dispatches; declares no members. */
public interface ItemModel2 {
}
