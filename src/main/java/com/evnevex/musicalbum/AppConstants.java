package com.evnevex.musicalbum;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Fixed settings of the mind-map screens.
 */
public final class AppConstants {

    /**
     * The mind-map folders, one each, under the storage root (ExternalStorageChecker), fixed when
     * first used; plus the pixel format of saved map images.
     */
    public static final class Directories {
        /**
         * Four bytes per pixel: a 1080 x 1920 map image takes about 8.3 MB.
         */
        public static final Bitmap.Config CONFIG = Bitmap.Config.ARGB_8888;

        /**
         * Computed once, when the class first loads. A later change of the storage root does not
         * move these folders.
         */
        private static final String ROOT = ExternalStorageChecker.getExternalRootPath() + File.separator + "MindMap";
        /** Saved maps, *.mindmap. */
        public static final String mindMapDir = ROOT + File.separator + "mindmap";
        /** Map covers, *.cover. */
        public static final String coverDir = ROOT + File.separator + "cover";
        /** Maps exported as pictures, *.jpg. */
        public static final String pictureDir = ROOT + File.separator + "picture";
        /** Templates: their maps, and their preview images in thumbDir. */
        public static final String saveDir = ROOT + File.separator + "template";
        public static final String thumbDir = ROOT + File.separator + "thumb";
    }
}
