package com.evnevex.musicalbum;

/** Base of DefaultClickListener; declares no members. */
interface ClickListener {
}
