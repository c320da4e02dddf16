package com.evnevex.musicalbum;

import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;

/**
 * Whole-file text reads and writes (utilcode FileIOUtils); a failed read returns null.
 */
public final class FileReader {

    public static String readFile(File file) {
        return FileIOUtils.readFile2String(file);
    }

    public static String read(String path) {
        // Null when the file is missing or unreadable, so callers must check.
        return FileIOUtils.readFile2String(path);
    }

    public static boolean writeText(String path, String content) {
        // Overwrites any existing content; false when the write fails.
        return FileIOUtils.writeFileFromString(path, content);
    }
}
