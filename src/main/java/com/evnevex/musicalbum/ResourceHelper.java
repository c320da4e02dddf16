package com.evnevex.musicalbum;

import android.util.SparseArray;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Looks keys up in raw label tables (permission names, ad error codes). Each raw file holds
 * UTF-8 "key=label" lines and is read once.
 */
public class ResourceHelper {

    private static final ResourceHelper instance = new ResourceHelper();
    /**
     * Keyed by raw resource id; each table is loaded at most once.
     */
    private final SparseArray<Properties> tables = new SparseArray<>();

    public static ResourceHelper getInstance() {
        return instance;
    }

    /**
     * The label of key in the raw table; the key itself when the table has no such key.
     */
    public synchronized String getString(int rawResId, String key) {
        Properties table = tables.get(rawResId);
        if (table == null) {
            table = new Properties();
            // try-with-resources closes the stream even when loading fails.
            try (InputStream in = AppContextHolder.getContext().getResources().openRawResource(rawResId)) {
                table.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (Exception e) {
                // A failed load keeps the empty or partly filled table and is never retried;
                // lookups on it then return the key itself.
                e.printStackTrace();
            }
            tables.put(rawResId, table);
        }
        return table.getProperty(key, key);
    }

    public String getRawString(int rawResId, String key) {
        return getString(rawResId, key);
    }
}
