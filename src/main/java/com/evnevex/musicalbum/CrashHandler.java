package com.evnevex.musicalbum;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * The first uncaught-exception handler (logs the crash, then hands it on), and the codec of the
 * back end's "data" parameter and answers.
 * <p>
 * Wire encoding, the same on both ends: dataEncode(text) = URL-encode(Base64url(UTF-8 bytes of
 * text)) (RFC 4648 url-safe alphabet with padding, so only the '=' padding is escaped);
 * dataDecode reverses it and also takes the raw Base64url text a form or query decoder yields.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;
    private static final String UTF8 = "UTF-8";
    private static CrashHandler instance;

    protected Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Installs the handler once.
     */
    public static synchronized void init(Context context) {
        // A second init keeps the first handler, so the saved default is never this handler
        // itself.
        if (instance == null) {
            instance = new CrashHandler();
            // Saved before replacing, so that after logging the crash is still handed on.
            instance.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(instance);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            Logger.error(TAG, "uncaught exception in " + thread.getName(), ex);
        } catch (Throwable ignored) {
            // logging must not hide the crash
        }
        // With no earlier handler, the crash is only logged and the thread ends.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    public static String dataEncode(String text) {
        if (text == null) {
            return null;
        }
        try {
            // For example, "hi" becomes Base64 "aGk=", which URL-encodes to "aGk%3D".
            return URLEncoder.encode(Base64.encodeToString(text.getBytes(UTF8), FLAGS), UTF8);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws IllegalArgumentException when the text is not in the wire encoding.
     */
    public static String dataDecode(String data) {
        if (data == null) {
            return null;
        }
        try {
            // URL-safe Base64 has no '+', so the decoder's '+'-to-space rule cannot alter valid
            // input. Raw "aGk=" passes URL decoding unchanged. Bad Base64 throws
            // IllegalArgumentException.
            return new String(Base64.decode(URLDecoder.decode(data.trim(), UTF8), FLAGS), UTF8);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stored passwords use the same encoding.
     */
    public static String mtaEncode(String text) {
        return dataEncode(text);
    }

    /**
     * Returns null for a value that is not in the encoding.
     */
    public static String mtaDecode(String data) {
        try {
            return dataDecode(data);
        } catch (RuntimeException e) {
            // Bad Base64 or a malformed % escape gives null here instead of an exception.
            return null;
        }
    }

    /**
     * Hidden constants stay hidden: nothing is decoded and the answer is always empty, so callers
     * fall back (no default host, no built-in account).
     */
    public static String decode(String hidden) {
        return "";
    }
}
