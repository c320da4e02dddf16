package com.valsavia.mta.util;

import com.evnevex.musicalbum.JsonObjectMapper;
import com.evnevex.musicalbum.JsonMapperBuilder;

/**
 * Builds JSON mappers. Each call returns a new instance.
 */
public class XMBGson {

    /**
     * Creates a mapper with a custom date format.
     */
    public static JsonObjectMapper getGson() {
        JsonMapperBuilder builder = new JsonMapperBuilder();
        // Dates are read and written in this pattern, for example "Jan 05, 2024 03:07:09 PM".
        builder.setDateFormat("MMM dd, yyyy hh:mm:ss a");
        return builder.build();
    }

    /**
     * Creates a mapper that only handles annotated fields.
     */
    public static JsonObjectMapper getGsonUseAnnotation() {
        JsonMapperBuilder builder = new JsonMapperBuilder();
        builder.useAnnotations();
        return builder.build();
    }
}
