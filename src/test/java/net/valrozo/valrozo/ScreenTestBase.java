package net.valrozo.valrozo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.ui.navigation.SessionActivity;
import net.valrozo.valrozo.ui.user.signin.SignInInteractor;
import net.valrozo.valrozo.ui.user.signup.SignUpInteractor;
import net.valrozo.valrozo.utils.Preferences;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stub.server.StubServer;

/** The app's screens run against the stand-in server (stubs/server) on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    /**
     * Started on first use and never stopped here. Every later test in the same JVM reuses it.
     */
    protected static StubServer server;

    // What the app says of an answer with a non-success status (no body), and of an error that has no code
    protected static final String INVALID_RESPONSE = "Invalid response from server";
    protected static final String SERVER_ERROR = "The server reported an error. Please try again.";
    /**
     * An error object with a message and no code field, for making the server answer that way.
     */
    protected static final String NO_CODE = "{\"error\":{\"message\":\"boom\"}}";

    @Before
    public void pointAppAtStandInServer() {
        if (server == null) {
            server = StubServer.start();
        }
        // The URL is set before every test, not only when the server starts, so each test points
        // at this server whatever an earlier test set.
        ValroZoClient.INSTANCE.setBaseUrl(server.baseUrl());
    }

    /** Runs the main looper, where the server's answers arrive, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Gives up after 15 s with an AssertionError instead of hanging the build.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // Answers posted to the main looper run only when it is idled, so the condition is
            // rechecked after each idle.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep lets the network threads make progress between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Installs a mail app that takes mailto: ACTION_SENDTO, where the app's support e-mails go. */
    protected static void installMailApp() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(mail, mailto);
    }

    /** Signs a new account up and in through the app's own interactors; the app then holds its token and user. */
    protected static String signedIn(String username) {
        Context context = RuntimeEnvironment.getApplication();
        // Null means no answer yet. Otherwise it holds "ok" or the error text.
        AtomicReference<String> outcome = new AtomicReference<>();
        new SignUpInteractor(context).signUp("Pat", "Pilot", username, "SENDER1", "secret1", "", "", "",
                new SignUpInteractor.OnSignUpListener() {
                    public void onError(String error) { outcome.set(error); }
                    public void onResponse() { }
                    public void onSuccess() { outcome.set("ok"); }
                });
        waitUntil(() -> outcome.get() != null);
        // Cleared so that the sign-up's outcome cannot satisfy the second wait.
        outcome.set(null);
        new SignInInteractor(context).signIn(username, "secret1", new SignInInteractor.OnSignInListener() {
            public void onResponse() { }
            public void onSuccess() { outcome.set("ok"); }
            public void onError(String error) { outcome.set(error); }
        });
        waitUntil(() -> outcome.get() != null);
        // Only the sign-in outcome is checked. A sign-up error is overwritten and matters only if
        // sign-in then fails too.
        if (!"ok".equals(outcome.get())) {
            throw new AssertionError(outcome.get());
        }
        return username;
    }

    /** The root view of the session's tab shown by a fragment of that type. */
    protected static View tabView(SessionActivity session, Class<? extends Fragment> type) {
        // Only framework android.app.Fragment tabs are searched, through getFragmentManager.
        for (Fragment fragment : session.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no " + type.getSimpleName() + " tab");
    }

    /** Opens a tab through the bottom navigation and waits until its list shows that many rows. */
    protected static SessionActivity openTab(ActivityController<SessionActivity> shell, int navItemId,
            Class<? extends Fragment> type, int listId, int expectedRows) {
        SessionActivity session = shell.get();
        ((BottomNavigationView) session.findViewById(R.id.navigation)).setSelectedItemId(navItemId);
        shadowOf(Looper.getMainLooper()).idle();   // the tab's show/hide transaction
        // The idle above runs first so the fragment's view is in place before findViewById.
        View list = tabView(session, type).findViewById(listId);
        // While the adapter is unset, rowCount gives -1 and the wait continues. So expectedRows 0
        // means an empty adapter, not a missing one.
        waitUntil(() -> rowCount(list) == expectedRows);
        return session;
    }

    /** The rows of a RecyclerView's adapter, -1 while it has none. */
    protected static int rowCount(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** Lays the list out on a phone-sized screen and returns the row at that position. */
    protected static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition sees only bound rows, so the list is laid out first at
        // 1080x4000 px. A position beyond what fits gives null and throws on itemView.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** What a pull on a list does: SwipeRefreshLayout calls its refresh listener. */
    protected static void pullToRefresh(SwipeRefreshLayout pull) {
        // Relies on SwipeRefreshLayout's private field mListener. setRefreshing does not call the
        // listener.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
    }

    /** Waits for an activity to be started and returns the next started one of that type (null if none). */
    protected static Intent nextStartedOf(Class<?> type) {
        // Rows of other types are taken off the started-activity queue on the way, so later calls
        // no longer see them.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().equals(type.getName()));
        return next;
    }

    /** The message of the alert the step brings up while the server answers that request once with that status and body. */
    protected static String alertAfter(String request, int status, String body, Runnable step) {
        // Reset first so that an alert from an earlier step is not taken for this one.
        ShadowAlertDialog.reset();
        // Queued before the step runs, so the request the step sends gets this answer.
        server.answerNext(request, status, body);
        step.run();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Waits for an alert and returns its message; the next alert is then waited for afresh. */
    protected static String alertShown() {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String message = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Reset after reading so that the next call waits for a new dialog.
        ShadowAlertDialog.reset();
        return message;
    }

    /** The stand-in server's answer to a GET of the request (its "json" name and any further query) as it is sent. */
    protected static JsonObject serverAnswer(String request) throws IOException {
        // A blocking call made outside the app's client, carrying the saved API token so the
        // server answers for the signed-in user. For example, request "x" goes to baseUrl?json=x.
        Request get = new Request.Builder().url(server.baseUrl() + "?json=" + request)
                .header("Api-Token", Preferences.Companion.getAPIToken(RuntimeEnvironment.getApplication())).build();
        try (Response response = new OkHttpClient().newCall(get).execute()) {
            // Expects a JSON object body. An array or an empty body throws.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /**
     * Filters as typing does, in android.widget.Filter's two steps (Robolectric's Filter runs both at once on the
     * calling thread): the matches, worked out on a worker thread, leave the rows shown alone; the main thread shows them.
     */
    protected static void filterInTwoSteps(RecyclerView.Adapter<?> adapter, String text, int rows, int matches)
            throws Exception {
        // Checks the row count between the two steps: performFiltering alone must leave the rows
        // shown unchanged.
        Filter filter = ((Filterable) adapter).getFilter();
        AtomicReference<Object> results = new AtomicReference<>();
        // performFiltering is protected, so it is called through reflection, on a separate thread
        // as Filter does.
        Thread worker = new Thread(() -> results.set(ReflectionHelpers.callInstanceMethod(filter, "performFiltering",
                ClassParameter.from(CharSequence.class, text))));
        worker.start();
        // join makes the worker's result visible here before publishResults.
        worker.join();
        assertEquals(rows, adapter.getItemCount());
        ReflectionHelpers.callInstanceMethod(filter, "publishResults", ClassParameter.from(CharSequence.class, text),
                ClassParameter.from(Class.forName("android.widget.Filter$FilterResults"), results.get()));
        assertEquals(matches, adapter.getItemCount());
    }
}
