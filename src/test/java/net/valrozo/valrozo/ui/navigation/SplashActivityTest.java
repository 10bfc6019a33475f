/*
 * Checks where the launcher screen routes: after its delay the splash finishes and starts
 * SignInActivity when no token is stored, or SessionActivity once a sign-in has stored one.
 */
package net.valrozo.valrozo.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import net.valrozo.valrozo.ScreenTestBase;
import net.valrozo.valrozo.ui.user.signin.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

// The launcher screen sends the user to Sign-in, or straight to the session when a token is stored
public class SplashActivityTest extends ScreenTestBase {

    private static Intent routeAfterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling 600 ms of main-looper time lets the splash's delayed routing run, after which it
        // must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(splash.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void routesToSignInWithoutTokenAndToSessionWithOne() {
        assertEquals(SignInActivity.class.getName(), routeAfterSplash().getComponent().getClassName());

        signedIn("splash" + System.nanoTime() + "@example.com");
        assertEquals(SessionActivity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }
}
