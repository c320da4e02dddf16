/*
 * Callback handed a list iterator over Item values to traverse.
 */
package com.evnevex.musicalbum;

import java.util.ListIterator;

interface ItemWalker {
    void walk(ListIterator<Item> listIterator);
}
