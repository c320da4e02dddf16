/*
 * Final subclass of BaseStore that declares no members and cannot be extended.
 */
package com.evnevex.musicalbum;

public final class DefaultDataStore extends BaseStore {
}
