/*
 * Declares an empty interface with no methods, fields or constants.
 */
package com.evnevex.musicalbum;

public interface Sentinel {
}
