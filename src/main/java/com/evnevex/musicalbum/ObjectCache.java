package com.evnevex.musicalbum;

import java.lang.reflect.Type;

/**
 * Typed reads of the objects that AppDataStore.putObject stored.
 */
public class ObjectCache {

    /**
     * Null when nothing of that class is stored under the key.
     */
    public static <T> T get(String key, Class<T> cls) {
        Object value = AppDataStore.getObject(key);
        // A value of another class, or no value, gives null rather than a ClassCastException.
        return cls.isInstance(value) ? cls.cast(value) : null;
    }

    /**
     * For generic types such as a list; the type is the caller's promise.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, Type type) {
        // Unchecked: a wrong type fails only later, where the caller uses the value.
        return (T) AppDataStore.getObject(key);
    }
}
