/*
 * Checks the client through ManifestDetailsInteractor against an in-process HttpServer that
 * answers every request with the JSON held in answer and records the Api-Token header it got. Each
 * test sets answer, then getManifestDetails saves a token, issues the request and pumps the main
 * looper until the Result listener fires. The assertions then see the parsed manifest or error
 * text as it arrived. The client's base URL is shared singleton state, so it points at the server
 * before each test and is restored after.
 */
package net.valrozo.valrozo.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import net.valrozo.valrozo.data.remote.response.pojo.model.Country;
import net.valrozo.valrozo.data.remote.response.pojo.model.Manifest;
import net.valrozo.valrozo.ui.manifestList.ManifestDetailsInteractor;
import net.valrozo.valrozo.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// ValroZoClient as ManifestDetailsInteractor uses it, against a one-answer server on this machine
@RunWith(RobolectricTestRunner.class)
public class ValroZoClientTest {

    /**
     * Written on the server's handler thread and read on the test thread, hence the
     * AtomicReference.
     */
    private final AtomicReference<String> sentToken = new AtomicReference<>();
    /**
     * Captured when the test instance is built, before startServer changes it, so stopServer can
     * put the singleton back for the tests that follow.
     */
    private final String defaultBaseUrl = ValroZoClient.INSTANCE.getBaseUrl();
    private HttpServer server;
    private String answer;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress when
        // building the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            sentToken.set(exchange.getRequestHeaders().getFirst("Api-Token"));
            // The handler reads answer at request time, so each test must set it before calling
            // getManifestDetails.
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Declaring the exact byte length sends the body with a Content-Length instead of
            // chunked.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(bytes);
            }
        });
        server.start();
        ValroZoClient.INSTANCE.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        ValroZoClient.INSTANCE.setBaseUrl(defaultBaseUrl);
    }

    /**
     * Keeps the last outcome. Every callback except onResponse calls finish, and the flag it sets
     * ends the polling loop in getManifestDetails.
     */
    private static final class Result implements ManifestDetailsInteractor.OnManifestDetailsListener {
        Manifest manifest;
        String error;
        boolean done;
        boolean onMainThread;

        public void onError(String error) {
            this.error = error;
            finish();
        }

        public void onInvalidToken() {
            finish();
        }

        public void onResponse() {
        }

        public void onSuccess(Manifest manifest, int position) {
            this.manifest = manifest;
            finish();
        }

        private void finish() {
            // Recorded at callback time, so a test can assert the answer was delivered on the main
            // thread and not on a network thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }
    }

    private Result getManifestDetails() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // Saved before the request, so the first test can check that this exact value arrives in
        // the Api-Token header.
        Preferences.Companion.saveAPIToken(context, "token-1");
        Result result = new Result();
        new ManifestDetailsInteractor(context).getManifestDetails("7", 0, result, "0", "0", "0", "0");
        long deadline = System.currentTimeMillis() + 10000;
        // Sleeps to let the network thread progress, then idles the paused main looper so
        // callbacks posted to it run; it gives up after ten seconds.
        while (!result.done && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with a readable message when the deadline passed, instead of a later null-pointer
        // on the manifest.
        assertTrue("no answer reached the listener", result.done);
        return result;
    }

    @Test
    public void manifestIsParsedThroughTheDateAdaptersOnTheMainThread() throws Exception {
        // Mixes a valid date, a time, an unparseable arrivalDate and a server timestamp, so each
        // date field is exercised, including the one that must come back null.
        answer = "{\"response\":{\"id\":\"7\",\"name\":\"Trip\",\"departureDate\":\"2030-05-17\","
                + "\"departureTime\":\"14:30:00\",\"arrivalDate\":\"not a date\",\"created\":\"2024-01-02 03:04:05\","
                + "\"aircraft\":{\"tailNumber\":\"N123\"},\"departure\":{\"id\":\"233\"}},\"systemStatus\":{}}";

        Result result = getManifestDetails();

        assertEquals("token-1", sentToken.get());
        assertTrue(result.onMainThread);
        Manifest manifest = result.manifest;
        assertNotNull(manifest);
        assertEquals("2030-05-17", manifest.getDepartureDateString());
        assertEquals("14:30:00", manifest.getDepartureTimeString());
        assertNull(manifest.getArrivalDate());
        // created is checked by formatting it back in America/Monterrey, which holds whatever the
        // JVM's default zone is, but only if parsing used that same zone.
        SimpleDateFormat serverTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        serverTime.setTimeZone(TimeZone.getTimeZone("America/Monterrey"));
        assertEquals("2024-01-02 03:04:05", serverTime.format(manifest.getCreated()));
        assertEquals("N123", manifest.getAircraft().getTailNumber());
        // isUSA is given the parsed departure object, so this also checks that the nested
        // departure field was mapped.
        assertTrue(new Country().isUSA(manifest.getDeparture()));
    }

    @Test
    public void serverErrorCodeBecomesTheUsersMessage() throws Exception {
        // The listener must get the client's own text for code 109 and not the server's "expired"
        // message.
        answer = "{\"error\":{\"code\":109,\"message\":\"expired\"}}";

        Result result = getManifestDetails();

        assertEquals(ValroZoClient.INSTANCE.getAppropriateMessage(109), result.error);
        assertTrue(result.error.contains("subscription has expired"));
    }

    @Test
    public void missingErrorCodeStillGivesAMessage() {
        // Even a null code has to map to a non-empty text.
        String message = ValroZoClient.INSTANCE.getAppropriateMessage(null);
        assertTrue(message.length() > 0);
    }
}
