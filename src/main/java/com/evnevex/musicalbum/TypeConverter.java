/*
 * Contract for converters: accepts reports whether a type is handled, and convert maps one value.
 */
package com.evnevex.musicalbum;

public interface TypeConverter {

    boolean accepts(final Class<?> type);

    Object convert(final Object value);

}
