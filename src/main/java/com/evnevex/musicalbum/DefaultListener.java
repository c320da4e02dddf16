/*
 * Package-private class implementing BaseMarker with no members of its own.
 */
package com.evnevex.musicalbum;

class DefaultListener implements BaseMarker {
}
