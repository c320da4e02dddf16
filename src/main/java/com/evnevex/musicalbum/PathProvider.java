/*
 * An Item that can also supply an android.graphics.Path.
 */
package com.evnevex.musicalbum;

import android.graphics.Path;

interface PathProvider extends Item {
  public Path getPath();
}
