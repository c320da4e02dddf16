package com.evnevex.musicalbum;

import java.io.File;
import java.io.FileFilter;
import java.util.Comparator;
import java.util.List;

/**
 * File operations over utilcode's FileUtils. Deleting a directory deletes its contents too; a
 * list is empty, never null, when the directory is missing.
 */
public final class FileUtils {

    public static boolean exists(File file) {
        return com.blankj.utilcode.util.FileUtils.isFileExists(file);
    }

    public static boolean exists(String path) {
        return com.blankj.utilcode.util.FileUtils.isFileExists(path);
    }

    public static boolean isDirectory(File file) {
        return com.blankj.utilcode.util.FileUtils.isDir(file);
    }

    public static boolean createDirectory(String path) {
        // True also when the directory already exists.
        return com.blankj.utilcode.util.FileUtils.createOrExistsDir(path);
    }

    /**
     * Creates the file and its missing parent directories; true when it exists afterwards.
     */
    public static boolean createFile(String path) {
        return com.blankj.utilcode.util.FileUtils.createOrExistsFile(path);
    }

    public static boolean copyFile(String srcPath, String destPath) {
        // Copies a single file or a whole directory.
        return com.blankj.utilcode.util.FileUtils.copy(srcPath, destPath);
    }

    public static boolean rename(File file, String newName) {
        // newName is a bare name: the file stays in its directory.
        return com.blankj.utilcode.util.FileUtils.rename(file, newName);
    }

    public static boolean delete(File file) {
        return com.blankj.utilcode.util.FileUtils.delete(file);
    }

    public static boolean delete(String path) {
        return com.blankj.utilcode.util.FileUtils.delete(path);
    }

    public static boolean deleteFile(File file) {
        // deleteFile is an alias of delete, including recursive deletion of directories.
        return delete(file);
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    public static List<File> listFiles(File dir, Comparator<File> comparator) {
        // Lists only direct children, in the comparator's order.
        return com.blankj.utilcode.util.FileUtils.listFilesInDir(dir, comparator);
    }

    public static List<File> listFiles(String dirPath, FileFilter filter) {
        // Lists only direct children that the filter accepts.
        return com.blankj.utilcode.util.FileUtils.listFilesInDirWithFilter(dirPath, filter);
    }

    /**
     * The file name without its extension.
     */
    public static String getBaseName(String path) {
        // Cuts at the last dot, e.g. "/a/b.tar.gz" gives "b.tar".
        return com.blankj.utilcode.util.FileUtils.getFileNameNoExtension(path);
    }

    /**
     * The extension without the dot; "" when there is none.
     */
    public static String getExtension(File file) {
        // Takes the text after the last dot, e.g. "b.tar.gz" gives "gz".
        return com.blankj.utilcode.util.FileUtils.getFileExtension(file);
    }

    public static String getFileName(File file) {
        return com.blankj.utilcode.util.FileUtils.getFileName(file);
    }

    public static String getDisplayName(File file) {
        // The full name including its extension, e.g. "b.tar.gz".
        return getFileName(file);
    }
}
