/*
 * Checks the service-alert screen against the status the test server reports. With status "1" the
 * session opens ServiceAlertActivity showing the maintenance reason, and its refresh button asks
 * the server again: "0" keeps the alert open with the closed reason and a toast, while "2"
 * finishes it with a back-online toast. The server status is shared by all tests, so an @After
 * step sets it back to "2".
 */
package net.valrozo.valrozo.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import net.valrozo.valrozo.ScreenTestBase;
import net.valrozo.valrozo.R;
import net.valrozo.valrozo.ui.navigation.serviceAlert.ServiceAlertActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// A closed or maintenance service status opens the service alert; "refresh status" asks again
public class ServiceAlertTest extends ScreenTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void serviceOpen() {
        server.setServiceStatus("2");
    }

    /**
     * Reads the message from the latest toast's view by the app's text id; it throws if no toast
     * has been shown.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void serviceAlertOpensFromTheSessionAndReturnsWhenTheServiceIsBack() {
        signedIn("service" + System.nanoTime() + "@example.com");
        server.setServiceStatus("1");
        Robolectric.buildActivity(SessionActivity.class).setup();
        // peek rather than get, so polling does not consume the intent that is taken below to
        // build the alert.
        waitUntil(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(ServiceAlertActivity.class.getName());
        });

        Intent next = shadowOf(app).getNextStartedActivity();
        ServiceAlertActivity alert = Robolectric.buildActivity(ServiceAlertActivity.class, next).setup().get();
        TextView reason = alert.findViewById(R.id.tv_alertReason);
        assertEquals(app.getString(R.string.msg_ServiceStatusMaintenance), reason.getText().toString());

        server.setServiceStatus("0");
        // Reset so that the wait below needs a toast from this refresh and not an earlier one.
        ShadowToast.reset();
        alert.findViewById(R.id.btn_refreshStatus).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.toast_systemStatusClosed), toastText());
        assertEquals(app.getString(R.string.msg_ServiceStatusClosed), reason.getText().toString());
        // A closed service is still not open, so the alert stays and only its reason text changes.
        assertFalse(alert.isFinishing());

        server.setServiceStatus("2");
        alert.findViewById(R.id.btn_refreshStatus).performClick();
        waitUntil(alert::isFinishing);
        assertEquals(app.getString(R.string.weAreBackOnline), toastText());
        assertTrue(alert.isFinishing());
    }

    @Test
    public void refreshShowsAServerErrorThatHasNoCode() {
        // Here the alert is built directly, without an intent from the session, after the status
        // is set.
        server.setServiceStatus("1");
        signedIn("service" + System.nanoTime() + "@example.com");
        ServiceAlertActivity alert = Robolectric.buildActivity(ServiceAlertActivity.class).setup().get();

        // The next status call answers 200 with a body that has no code; it must be shown as
        // SERVER_ERROR and leave the alert open.
        server.answerNext("V2_GetSystemStatus", 200, NO_CODE);
        alert.findViewById(R.id.btn_refreshStatus).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(SERVER_ERROR,
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertFalse(alert.isFinishing());
    }
}
