package com.evnevex.musicalbum;

/** Base of Selectable; declares no members. */
public interface ItemMarker {
}
