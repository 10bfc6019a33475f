package net.valrozo.valrozo.data.remote.response.pojo.type_adapter;

import h0.f_2;
import h0.g_2;
import h0.h_2;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Deserializes "yyyy-MM-dd HH:mm:ss" dates in the America/Monterrey time zone; returns null when parsing fails.
 */
public final class YYYYMMDD_HHMMSS_TypeAdapter implements g_2 {

    @Override
    public Date deserialize(h_2 json,
                            Type typeOfT,
                            f_2 context) {
        try {
            final SimpleDateFormat dateTimeFormat =
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            dateTimeFormat.setTimeZone(TimeZone.getTimeZone("America/Monterrey"));
            return dateTimeFormat.parse(json.d());
        } catch (Exception e) {
            return null;
        }
    }
}
