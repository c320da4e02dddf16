/*
 * Reports whether the app's shared_prefs directory, which sits beside its files directory, exists
 * as a directory.
 */
package com.evnevex.musicalbum;

import android.content.Context;

import java.io.File;

public final class SharedPrefsChecker {
  public static boolean hasSharedPrefs() {
    Context context = AppContextHolder.getContext();
    File sharedPrefs = new File(context.getFilesDir().getParent(), "shared_prefs");
    return com.blankj.utilcode.util.FileUtils.isDir(sharedPrefs);
  }

}
