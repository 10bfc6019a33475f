/*
 * Turns a JSON string shaped like "yyyy-MM-dd HH:mm:ss" into a Date, reading the wall-clock time
 * as America/Monterrey local time rather than the device's own zone.
 */
package net.valrozo.valrozo.data.remote.response.pojo.type_adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Deserializes "yyyy-MM-dd HH:mm:ss" dates in the America/Monterrey time zone; returns null when parsing fails.
 */
public final class YYYYMMDD_HHMMSS_TypeAdapter implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json,
                            Type typeOfT,
                            JsonDeserializationContext context) {
        try {
            // A fresh formatter is built on every call because SimpleDateFormat keeps mutable
            // state and is not thread-safe; "2020-01-05 14:30:00" parses to 14:30 Monterrey time.
            final SimpleDateFormat dateTimeFormat =
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            dateTimeFormat.setTimeZone(TimeZone.getTimeZone("America/Monterrey"));
            return dateTimeFormat.parse(json.getAsString());
        } catch (Exception e) {
            // Any failure, such as a non-string element or text not matching the pattern, gives
            // null instead of an exception.
            return null;
        }
    }
}
