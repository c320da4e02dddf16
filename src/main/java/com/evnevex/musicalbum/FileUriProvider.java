package com.evnevex.musicalbum;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Gives a content:// Uri for a local file that other apps may read, through the app's
 * FileProvider (authority "<package>.fileprovider", paths in res/xml/mm_file_paths.xml).
 */
public class FileUriProvider {

    /**
     * Null when the file is missing or lies outside the provider's paths.
     */
    public static Uri getUri(Context context, String contentType, File file) {
        // Checked first, so a missing file gives null rather than a Uri to nothing.
        if (context == null || file == null || !file.exists()) {
            return null;
        }
        try {
            // The authority must match the provider declared in the manifest.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
