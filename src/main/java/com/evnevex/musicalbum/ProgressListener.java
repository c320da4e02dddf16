/*
 * Callback reporting transfer progress as text, byte counts and speed.
 */
package com.evnevex.musicalbum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface ProgressListener {


    void onProgress(String progressInfo, long currentBytes, long sumBytes, long speed);

  /**
   * Retained at runtime so it can be read by reflection from methods.
   */
  @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
  @interface ProgressMarker {
  }


}
