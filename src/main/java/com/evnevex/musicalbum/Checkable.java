/*
 * Exposes whether an item is checked through a single query.
 */
package com.evnevex.musicalbum;

public interface Checkable {

    boolean isChecked();
}
