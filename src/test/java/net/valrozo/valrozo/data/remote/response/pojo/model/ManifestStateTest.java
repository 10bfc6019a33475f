/*
 * Parses manifests from JSON whose departure date and time lie a set number of days from now. It
 * then checks whether each one counts as expired or sent, and its "ago" texts. The default time
 * zone is forced to UTC for each test and restored afterwards, so the JSON dates are written in a
 * known zone.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// A manifest's expired / sent state and its "ago" texts, from the dates the server sends
@RunWith(RobolectricTestRunner.class)
public class ManifestStateTest {

    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    private TimeZone defaultTimeZone;

    @Before
    public void useUtc() {
        // Saved before overriding, because TimeZone.setDefault changes the whole JVM and would
        // leak into later tests.
        defaultTimeZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(defaultTimeZone);
    }

    /**
     * Formats the current moment shifted by whole days in the given zone; -3 gives the moment
     * three days ago.
     */
    private static String format(String pattern, TimeZone zone, long daysFromNow) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone);
        return format.format(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(daysFromNow)));
    }

    /**
     * more is inserted verbatim before the closing brace, so it must begin with a comma, as the
     * submissions case does.
     */
    private Manifest departingIn(long days, String more) {
        return gson.fromJson("{\"id\":\"7\",\"departureDate\":\"" + format("yyyy-MM-dd", TimeZone.getDefault(), days)
                + "\",\"departureTime\":\"" + format("HH:mm:ss", TimeZone.getDefault(), days) + "\"" + more + "}", Manifest.class);
    }

    @Test
    public void manifestWhoseDepartureHasPassedIsExpired() {
        // Exactly three days back, so the text should read in whole days.
        Manifest manifest = departingIn(-3, "");

        assertTrue(manifest.isExpired());
        assertFalse(manifest.isSent());
        assertEquals("3 days ago", manifest.getExpiredAgoString());
    }

    @Test
    public void manifestDepartingLaterOrWithoutDateIsNotExpired() {
        assertFalse(departingIn(30, "").isExpired());
        // A manifest with no departure date at all must not count as expired.
        assertFalse(new Manifest().isExpired());
    }

    @Test
    public void manifestWithASubmissionIsSent() {
        // The submission time is written in America/Monterrey, unlike the departure fields, and
        // must still read as three days ago.
        String created = format("yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("America/Monterrey"), -3);
        Manifest manifest = departingIn(-1, ",\"submissions\":[{\"id\":\"1\",\"created\":\"" + created + "\"}]");

        assertTrue(manifest.isSent());
        assertFalse(manifest.isSubmissionError());
        assertEquals("3 days ago", manifest.getSentAgoString());
    }
}
