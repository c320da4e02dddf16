package com.evnevex.musicalbum;

import android.content.Intent;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.StringUtils;

import java.io.File;

/**
 * The helpers PackageHelper takes from utilcode (whose own UtilsBridge is package-private).
 */
final class UtilsBridge {

    static File getFile(String filePath) {
        // Null for a blank path.
        return FileUtils.getFileByPath(filePath);
    }

    static Intent getInstallIntent(File file) {
        return IntentUtils.getInstallAppIntent(file);
    }

    static boolean isSpace(String s) {
        // True for null, empty or all-whitespace text.
        return StringUtils.isSpace(s);
    }
}
