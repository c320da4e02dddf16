package com.evnevex.musicalbum;

/** An element that ItemWalker walks over and PathProvider extends; declares no members. */
interface Item {
}
