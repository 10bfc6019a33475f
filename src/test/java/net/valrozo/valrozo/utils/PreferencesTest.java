/*
 * Robolectric checks that values saved through Preferences come back from its getters. The tests
 * cover a Manifest with nested aircraft, contact, passengers and submissions, cached DocumentTypes
 * found by code, and a list saved as null. The inputs are built from JSON by a Gson that fills
 * only fields marked @Expose, and each test compares what it reads back with the values in that
 * JSON.
 */
package net.valrozo.valrozo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;

import net.valrozo.valrozo.data.remote.response.pojo.model.DocumentType;
import net.valrozo.valrozo.data.remote.response.pojo.model.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Preferences keeps objects as Strings through ObjectSerializer and gives them back
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    @Test
    public void manifestsWithTheirContactPassengersAndSubmissionsAreReadBack() {
        Manifest manifest = gson.fromJson("{\"id\":\"7\",\"name\":\"Trip\",\"departureDate\":\"2030-05-17\","
                + "\"departureTime\":\"14:30:00\",\"aircraft\":{\"tailNumber\":\"N123\"},"
                + "\"contact\":{\"id\":\"3\",\"person\":{\"firstName\":\"Ann\",\"birthDate\":\"1980-02-03\"}},"
                + "\"passengers\":[{\"passengerId\":\"9\",\"personId\":\"3\",\"type\":\"Pilot\"}],"
                + "\"submissions\":[{\"id\":\"1\",\"created\":\"2024-01-02 03:04:05\"}]}", Manifest.class);
        Preferences.Companion.saveManifests(new ArrayList<>(Arrays.asList(manifest)), context);

        ArrayList<Manifest> stored = Preferences.Companion.getManifests(context);

        assertEquals(1, stored.size());
        Manifest back = stored.get(0);
        assertEquals("Trip", back.getName());
        // Date and time come back as the same strings given in the JSON.
        assertEquals("2030-05-17", back.getDepartureDateString());
        assertEquals("14:30:00", back.getDepartureTimeString());
        assertEquals("N123", back.getAircraft().getTailNumber());
        // The nested contact person keeps its birth date, so nesting two levels deep survives the
        // round trip.
        assertEquals("1980-02-03", back.getContact().getPerson().getBirthDateYYYYMMDD());
        assertEquals("9", back.getPassengers().get(0).getPassengerId());
        // isSent is checked on the read-back manifest, which carries one submission.
        assertTrue(back.isSent());
    }

    @Test
    public void cachedDocumentTypesAreFoundByCode() {
        DocumentType[] types = gson.fromJson("[{\"id\":\"1\",\"code\":\"P\",\"name\":\"Passport\"},"
                + "{\"id\":\"10\",\"code\":\"L\",\"name\":\"Pilot licence\"}]", DocumentType[].class);
        Preferences.Companion.saveDocumentTypes(new ArrayList<>(Arrays.asList(types)), context);

        // The lookup ignores case: "l" finds the type stored with code "L", whose id is "10".
        DocumentType licence = AppConstants.Companion.getDocumentTypeByCode("l", context);

        assertNotNull(licence);
        assertEquals("10", licence.getId());
        // An unknown code gives null rather than throwing.
        assertNull(AppConstants.Companion.getDocumentTypeByCode("X", context));
    }

    @Test
    public void listSavedAsNothingIsReadBackEmpty() {
        // After null is saved, the getter still gives a list, and that list is empty.
        Preferences.Companion.saveCountries(null, context);

        assertTrue(Preferences.Companion.getCountries(context).isEmpty());
    }
}
