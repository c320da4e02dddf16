package com.evnevex.musicalbum;

import com.blankj.utilcode.util.SDCardUtils;

/**
 * The shared external storage state and the root that stored file paths are relative to.
 */
public final class ExternalStorageChecker {

    public static boolean isMounted() {
        // True only when Environment reports the storage as MEDIA_MOUNTED.
        return SDCardUtils.isSDCardEnableByEnvironment();
    }

    /**
     * StoragePaths' base directory, without a trailing separator.
     */
    public static String getExternalRootPath() {
        return StoragePaths.getStoragePath();
    }
}
