package com.evnevex.musicalbum;

import com.blankj.utilcode.util.PathUtils;

/**
 * Where downloaded files such as update APKs go: the app's external download directory.
 */
public final class DownloadDirs {

    public static String getDownloadDir() {
        // An app-specific external directory, so it is removed with the app.
        return PathUtils.getExternalAppDownloadPath();
    }
}
