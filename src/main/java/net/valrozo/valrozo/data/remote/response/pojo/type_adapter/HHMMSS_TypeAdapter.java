/*
 * Turns a JSON time-of-day string into a Date for the Manifest fields that name it in
 * @JsonAdapter. The resulting Date falls on the epoch day in the default time zone.
 * Manifest.combine reads only its hour, minute and second.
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
 * Deserializes "HH:mm:ss" times; returns null when parsing fails.
 */
public final class HHMMSS_TypeAdapter implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json,
                            Type typeOfT,
                            JsonDeserializationContext context) {
        try {
            final SimpleDateFormat timeFormat =
                    new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            return timeFormat.parse(json.getAsString());
        } catch (Exception e) {
            return null;
        }
    }
}
