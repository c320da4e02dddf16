package com.valsavia.mta.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Builds JSON mappers. Each call returns a new instance.
 */
public class XMBGson {

    /**
     * Creates a mapper with a custom date format.
     */
    public static Gson getGson() {
        GsonBuilder builder = new GsonBuilder();
        // Dates are read and written in this pattern, for example "Jan 05, 2024 03:07:09 PM".
        builder.setDateFormat("MMM dd, yyyy hh:mm:ss a");
        return builder.create();
    }

    /**
     * Creates a mapper that only handles annotated fields.
     */
    public static Gson getGsonUseAnnotation() {
        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithoutExposeAnnotation();
        return builder.create();
    }
}
