package com.evnevex.musicalbum;

import com.blankj.utilcode.util.GsonUtils;

import java.lang.reflect.Type;

/**
 * JSON through utilcode's shared Gson; malformed input throws JsonSyntaxException.
 */
public final class JsonUtils {

    public static <T> T fromJson(String json, Class<T> type) {
        return GsonUtils.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        // Use a Type for generic targets, e.g. the type of a TypeToken for List<Foo>.
        return GsonUtils.fromJson(json, type);
    }

    public static String toJson(Object object) {
        // A null object gives the text "null".
        return GsonUtils.toJson(object);
    }
}
