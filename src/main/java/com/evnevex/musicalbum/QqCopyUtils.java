package com.evnevex.musicalbum;

import com.blankj.utilcode.util.ClipboardUtils;

/**
 * Copies the support QQ number (or any text) to the clipboard.
 */
public class QqCopyUtils {

    public static void copyText(String text) {
        ClipboardUtils.copyText(text);
    }

    public static void copy(String text) {
        // Same as copyText; the text is copied unchanged.
        copyText(text);
    }
}
