package com.evnevex.musicalbum;

import android.webkit.URLUtil;

import java.io.File;

/**
 * Checks on the paths and links the app stores to or downloads from.
 */
public class StorageUtils {

    /**
     * A path the app can store a file at: an absolute one.
     */
    public static boolean isValid(String path) {
        // Only checks that the path is absolute; the file need not exist.
        return path != null && new File(path).isAbsolute();
    }

    /**
     * An http or https link.
     */
    public static boolean isValidUrl(String url) {
        // Null, or any other scheme, gives false.
        return URLUtil.isNetworkUrl(url);
    }
}
