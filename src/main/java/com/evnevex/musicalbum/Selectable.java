/*
 * Marker interface that extends ItemMarker and declares no members of its own.
 */
package com.evnevex.musicalbum;

public interface Selectable extends ItemMarker {
}
