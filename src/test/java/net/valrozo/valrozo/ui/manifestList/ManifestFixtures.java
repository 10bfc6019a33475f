/*
 * Creates persons, addresses and manifests on the server through the app's own API client, so
 * manifest tests can start with data in place. api builds a client with the token saved in
 * Preferences, so a user must be signed in first. Each builder puts the request fields into a
 * HashMap and runs the Retrofit call synchronously with execute. It then returns the payload from
 * the response body; an unsuccessful answer has a null body, and the chained call throws
 * NullPointerException. parceled copies an intent through a Parcel, the way it travels between
 * screens.
 */
package net.valrozo.valrozo.ui.manifestList;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.data.remote.response.pojo.model.Manifest;
import net.valrozo.valrozo.data.remote.response.pojo.model.UserAddress;
import net.valrozo.valrozo.utils.Preferences;

import org.robolectric.RuntimeEnvironment;

/** Persons, addresses and manifests put on the stand-in server with the bodies the app sends. */
public final class ManifestFixtures {

    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000. It is used for departure offsets and
     * the arrival gap.
     */
    public static final long HOUR = 3_600_000L;

    private ManifestFixtures() {
    }

    /** A copy made as Android makes one between two screens (Robolectric hands over the same objects). */
    public static Intent parceled(Intent intent) {
        // After writing, the data position is reset to 0 so reading starts at the beginning, not
        // at the end. recycle hands the Parcel back once the copy is made. Extras read back this
        // way are new objects.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * The token is read on every call, so a client always uses the account signed in at that
     * moment.
     */
    public static ValroZoInterface api() {
        Context app = RuntimeEnvironment.getApplication();
        return ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(app));
    }

    /**
     * Builds one identity document with the given type id and number and a fixed expiration date.
     */
    private static Map<String, Object> document(String typeId, String number) {
        Map<String, Object> document = new HashMap<>();
        document.put("typeId", typeId);
        document.put("countryId", "233");
        document.put("number", number);
        document.put("expiration", "2040-01-01");
        return document;
    }

    /**
     * A person with a passport. A pilot also has a pilot licence and a home address (pilot, passenger or crew);
     * otherwise a passenger only.
     */
    public static Contact person(String first, String last, boolean pilot, String phone) throws Exception {
        Map<String, Object> person = new HashMap<>();
        person.put("firstName", first);
        person.put("lastName", last);
        person.put("sex", "F");
        person.put("birthDate", "1980-05-05");
        person.put("countryId", "233");
        person.put("residenceId", "233");
        person.put("citizenshipId", "233");
        // The passport number is "P" plus the first name, for example "Ann" gives "PAnn". A
        // pilot's second document is type "010" numbered "LAnn"; anyone else gets a type "1"
        // document with an empty number.
        person.put("documents", List.of(document("2", "P" + first), pilot ? document("010", "L" + first) : document("1", "")));
        HashMap<String, Object> contact = new HashMap<>();
        contact.put("type", "Person");
        contact.put("phone", phone);
        if (pilot) {
            contact.put("email", first.toLowerCase() + "@example.com");
            contact.put("street", "1 Main St");
            contact.put("city", "Laredo");
            contact.put("countryId", "233");
        }
        contact.put("person", person);
        return api().addPerson(contact).execute().body().getResponse();
    }

    public static UserAddress address(String name, String street) throws Exception {
        HashMap<String, Object> body = new HashMap<>();
        body.put("addressName", name);
        body.put("street", street);
        body.put("city", "Laredo");
        body.put("state", "TX");
        body.put("postalCode", "78040");
        return api().addUserAddress(body).execute().body().getResponse();
    }

    /** The body ManifestInteractor sends for a new manifest (departure and arrival an hour apart). */
    public static HashMap<String, Object> manifestBody(String name, long departureFromNow) {
        // departureFromNow can be negative to place a manifest in the past. Arrival is always one
        // HOUR after departure, so a departure at 23:30 gives an arrival on the next day at 00:30.
        Date departure = new Date(System.currentTimeMillis() + departureFromNow);
        Date arrival = new Date(departure.getTime() + HOUR);
        // Both formats use the default locale and time zone of the JVM running the tests.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        HashMap<String, Object> body = new HashMap<>();
        body.put("manifestName", name);
        body.put("departureId", 142);
        body.put("departureAirport", "MMMY");
        body.put("departureCity", "Monterrey");
        body.put("departureDate", day.format(departure));
        body.put("departureTime", time.format(departure));
        body.put("arrivalId", 233);
        body.put("arrivalAirport", "KLRD");
        body.put("arrivalCity", "Laredo");
        body.put("arrivalState", "TX");
        body.put("arrivalDate", day.format(arrival));
        body.put("arrivalTime", time.format(arrival));
        // The status is empty here; ManifestListTest overwrites it when it needs another one.
        body.put("status", "");
        return body;
    }

    /**
     * Returns only the id the server assigned to the new manifest.
     */
    public static String addManifest(HashMap<String, Object> body) throws Exception {
        return api().addManifest(body).execute().body().getResponse().getId();
    }

    /** The manifest with its occupants, as ManifestActivity fetches it before opening the occupants. */
    public static Manifest details(String id) throws Exception {
        // Passes the four flag strings exactly as listed, with the first set to "1" and the others
        // to "0".
        return api().getManifestDetails(id, "1", "0", "0", "0").execute().body().getResponse();
    }
}
