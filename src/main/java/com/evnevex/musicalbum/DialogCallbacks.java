/*
 * Marker interface that adds no members to BaseCallbacks.
 */
package com.evnevex.musicalbum;

public interface DialogCallbacks extends BaseCallbacks {

}
