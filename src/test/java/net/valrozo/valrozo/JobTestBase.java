package net.valrozo.valrozo;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.ui.user.signin.SignInInteractor;
import net.valrozo.valrozo.ui.user.signup.SignUpInteractor;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** The app's jobs run against the stand-in server (stubs/server) on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected static StubServer server;

    @Before
    public void pointAppAtStandInServer() {
        if (server == null) {
            server = StubServer.start();
        }
        ValroZoClient.INSTANCE.setBaseUrl(server.baseUrl());
    }

    /** Runs the main looper, where the server's answers arrive, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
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
        AtomicReference<String> outcome = new AtomicReference<>();
        new SignUpInteractor(context).signUp("Pat", "Pilot", username, "SENDER1", "secret1", "", "", "",
                new SignUpInteractor.OnSignUpListener() {
                    public void onError(String error) { outcome.set(error); }
                    public void onResponse() { }
                    public void onSuccess() { outcome.set("ok"); }
                });
        waitUntil(() -> outcome.get() != null);
        outcome.set(null);
        new SignInInteractor(context).signIn(username, "secret1", new SignInInteractor.OnSignInListener() {
            public void onResponse() { }
            public void onSuccess() { outcome.set("ok"); }
            public void onError(String error) { outcome.set(error); }
        });
        waitUntil(() -> outcome.get() != null);
        if (!"ok".equals(outcome.get())) {
            throw new AssertionError(outcome.get());
        }
        return username;
    }
}
