package com.evnevex.musicalbum;

/** Base of DefaultListener; declares no members. */
interface BaseMarker {
}
