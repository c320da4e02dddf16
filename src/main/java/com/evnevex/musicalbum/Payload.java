package com.evnevex.musicalbum;

/** What Callback2 accepts; declares no members. */
public interface Payload {
}
