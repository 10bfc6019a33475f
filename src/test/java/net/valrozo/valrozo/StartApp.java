/*
 * Runs the app from its launcher intent under Robolectric against a StubServer, follows the chain
 * of activities each screen starts, prints each screen's visible text and saves a PNG of it. Each
 * activity is built from the intent the previous one started. So one run walks at most three
 * screens before the server is stopped.
 */
package net.valrozo.valrozo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import net.valrozo.valrozo.data.remote.ValroZoClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.server.StubServer;

/**
 * The start (not a test; surefire runs it only when named): `mvn -B -ntp test -Dtest=StartApp`.
 * Starts the stand-in server, points the app at it, launches the app's launcher activity under Robolectric
 * as the phone's launcher does, and prints what each screen it reaches holds (a screenshot of each goes to target/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        // Set before the first activity is built, so every request the launched screens make goes
        // to the StubServer's address.
        ValroZoClient.INSTANCE.setBaseUrl(server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Null when the package declares no launcher activity; the loop body then never runs, and
        // the server is only started and stopped.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The cap of three stops screens that keep starting one another from looping forever; a
        // null intent, meaning nothing was started, also ends the walk.
        for (int screens = 0; intent != null && screens < 3; screens++) {
            // asSubclass throws ClassCastException if the intent names a class that is not an
            // Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Advances the paused main looper by one second of virtual time, so posted and delayed
            // work runs before the screen is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("== " + type.getSimpleName() + ": " + activity.getTitle());
            View screen = activity.getWindow().getDecorView();
            print(screen);
            // createBitmap rejects a zero width or height, so this relies on setup() having laid
            // out the decor view; NATIVE graphics mode makes the draw produce real pixels.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            new File("target").mkdirs();
            // One file per activity class name, so a screen reached twice overwrites its earlier
            // shot.
            try (FileOutputStream png = new FileOutputStream("target/" + type.getSimpleName() + ".png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            // Takes the next intent the application recorded as started; null ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
        server.stop();
    }

    /**
     * Depth-first walk that prints an EditText as [hint: text] and any other non-empty TextView as
     * its text. A view that is not VISIBLE is skipped along with its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is tested first because it extends TextView; otherwise it would print without
        // its hint, and an empty one would be left out.
        if (view instanceof EditText) {
            System.out.println("[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
