/*
 * Finds the folder for the app's image files and builds file paths inside it. getAppImageDir
 * prefers a fixed subfolder of the public Pictures directory, creating it if needed. If that
 * fails, it falls back to the external storage root. The other methods only build paths under that
 * folder; they do not create files.
 */
package com.evnevex.musicalbum;

import android.os.Environment;

import java.io.File;

public class ImageFileProvider {

    public static File getAppImageDir() {
        File appImageDir = null;
        File diskFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (diskFile == null) {
            appImageDir = Environment.getExternalStorageDirectory();
            return appImageDir;
        }
        appImageDir = new File(diskFile, "kessieditor");
        if (appImageDir.isDirectory()) return appImageDir;
        // A plain file with the folder's name would block mkdirs, so it is deleted first.
        if (appImageDir.isFile()) appImageDir.delete();
        if (appImageDir.mkdirs()) {
            return appImageDir;
        }
        appImageDir = Environment.getExternalStorageDirectory();
        return appImageDir;
    }

    public static File createTempImageFile() {
        // The millisecond timestamp keeps names distinct for calls made in different milliseconds.
        String filename = "temp" + System.currentTimeMillis() + ".png";
        return getImageFile(filename);
    }

    public static File getImageFile(String filename) {
        File dir = getAppImageDir();
        // Returns null instead of a path when the folder does not exist.
        if (dir == null || !dir.exists()) return null;
        return new File(dir, filename);
    }
}
