package com.evnevex.musicalbum;

/** Base of EmptyStub; declares no members. */
public abstract class BaseHolder2 {
}
