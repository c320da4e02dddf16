/*
 * Converts java.util.Date values to and from JSON strings for Gson. Reading tries each stored
 * DateFormat in list order, then ISO 8601, and throws a JsonSyntaxException naming the JSON path
 * if all of them fail. Writing always uses the first, US-locale format. A JSON null maps to a null
 * Date in both directions, and every use of the shared format list happens under its lock.
 */
package com.evnevex.musicalbum;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.JavaVersion;
import com.google.gson.internal.PreJava9DateFormatProvider;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date adapter that tries several date formats in turn and falls back to ISO 8601.
 */

public final class DateTypeAdapter extends TypeAdapter {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // Returns an adapter only when the raw type is exactly Date; subclasses get null, so
            // Gson looks for another adapter.
            return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new DateTypeAdapter() : null;
        }
    };

    /**
     * An ordered list filled once in the constructor; its order decides which format wins when
     * reading.
     */
    private final List<DateFormat> formats = new ArrayList<>();

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        writeDate(out, (Date) value);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        return readDate(in);
    }

    public DateTypeAdapter() {
        // US medium date-time comes first. The default-locale format is added only when the
        // default locale differs, which avoids a duplicate. On Java 9 and later, the older US
        // pattern is also appended.
        this.formats.add(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US));
        if (!Locale.getDefault().equals(Locale.US)) {
            this.formats.add(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM));
        }

        if (JavaVersion.isJava9OrLater()) {
            this.formats.add(PreJava9DateFormatProvider.getUSDateTimeFormat(DateFormat.MEDIUM, DateFormat.MEDIUM));
        }

    }

    public Date readDate(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.skipValue();
            return null;
        } else {
            return this.deserializeDate(in);
        }
    }

    private Date deserializeDate(JsonReader in) throws IOException {
        String s = in.nextString();
        // DateFormat instances are not thread-safe, so parsing goes through the list's lock.
        synchronized (this.formats) {
            for (DateFormat format : this.formats) {
                try {
                    // The first format that parses wins; a ParseException just moves on to the
                    // next format.
                    return format.parse(s);
                } catch (ParseException e) {
                }
            }
        }

        try {
            // ISO 8601 is the last resort, parsed from position 0.
            return ISO8601Utils.parse(s, new ParsePosition(0));
        } catch (ParseException e) {
            throw new JsonSyntaxException("Failed parsing '" + s + "' as Date; at path " + in.getPath(), e);
        }
    }

    public void writeDate(JsonWriter out, Date date) throws IOException {
        if (date == null) {
            out.nullValue();
        } else {
            // Always the first, US-locale format, whatever the default locale is.
            DateFormat format = this.formats.get(0);
            String s;
            synchronized (this.formats) {
                s = format.format(date);
            }

            out.value(s);
        }

    }
}
