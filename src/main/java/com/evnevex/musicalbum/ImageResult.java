package com.evnevex.musicalbum;

/** The result BitmapProcessor turns into a bitmap; declares no members. */
public interface ImageResult {
}
