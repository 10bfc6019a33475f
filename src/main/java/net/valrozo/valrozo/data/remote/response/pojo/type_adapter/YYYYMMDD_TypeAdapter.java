/*
 * Turns a JSON date string into a Date at midnight of that day, in the default time zone.
 * Manifest.combine starts from that midnight before it adds a time of day. parse reads from the
 * start of the text, so characters after the date are ignored.
 */
package net.valrozo.valrozo.data.remote.response.pojo.type_adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Deserializes "yyyy-MM-dd" dates; returns null when parsing fails.
 */
public final class YYYYMMDD_TypeAdapter implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json,
                            Type typeOfT,
                            JsonDeserializationContext context) {
        try {
            final SimpleDateFormat dateFormat =
                    new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            return dateFormat.parse(json.getAsString());
        } catch (Exception e) {
            return null;
        }
    }
}
