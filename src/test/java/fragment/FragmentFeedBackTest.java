/*
 * Tests the feedback form against the test server. open stores a phone and name, adds two student
 * rows and builds FragmentFeedBack. submit types an email, presses send and returns the first
 * toast. The first test checks the data recorded by the server for a chosen bus and message, and
 * that an unusual but valid email is accepted. The second checks the messages for an empty email,
 * no network, an unregistered number and a stopped server.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvero.xssecure.carmelparentapp.R;
import com.dorvero.xssecure.carmelparentapp.ServerTest;

import database.DatabaseAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FragmentFeedBackTest extends ServerTest {
    /**
     * Toast shown after a successful send.
     */
    private static final String THANKS = "Thanks for your feedback. We will connect with you very shortly.";

    private FragmentFeedBack open(String phone) {
        prafrance.storeStringData("phone", phone);
        prafrance.storeStringData("name", "Anita Sharma");
        DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        db.open();
        db.addStudentInfromation("CPN1001", "Aarav Sharma", "Class 5-A", "anita@example.com", "DL1PC1234", "2030-03-31", "0");
        // Two students, so the bus spinner has a second entry. Selecting index 1 below picks
        // CPN1002, which is sent as the deviceID.
        db.addStudentInfromation("CPN1002", "Diya Sharma", "Class 7-B", "anita@example.com", "DL1PC5678", "2030-03-31", "0");
        db.close();
        return Robolectric.buildActivity(FragmentFeedBack.class).setup().get();
    }

    private static String submit(FragmentFeedBack screen, String email) {
        // Clearing toasts first stops an earlier toast from ending the wait at once.
        ShadowToast.reset();
        ((TextView) screen.findViewById(R.id.feedEmail)).setText(email);
        screen.findViewById(R.id.feedSumbit).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sendsTheChosenMessageAboutTheChosenBus() throws Exception {
        FragmentFeedBack screen = open("9876543210");
        assertEquals("Anita Sharma", ((TextView) screen.findViewById(R.id.feedName)).getText().toString());
        ((Spinner) screen.findViewById(R.id.feedSpinner)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.feedmessages)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(THANKS, submit(screen, "anita@example.com"));
        // rows("feedback") returns what the test server recorded. Matching one JSON fragment
        // checks both the values and their order.
        String sent = rows("feedback");
        assertTrue(sent, sent.contains("\"deviceID\":\"CPN1002\",\"phone\":\"9876543210\",\"email\":\"anita@example.com\","
                + "\"message\":\"Unable to track\""));
        // Mixed case, a digit and a hyphen in the domain, and several subdomains are all accepted
        // as an email.
        assertEquals(THANKS, submit(screen, "Anita@mail.carmel-2.Example.com"));
        assertTrue(rows("feedback").contains("\"email\":\"Anita@mail.carmel-2.Example.com\""));
    }

    @Test
    public void badEmailNoConnectionAndServerErrorsSendNothing() throws Exception {
        FragmentFeedBack screen = open("9000000000");
        // An empty email is rejected before any network check.
        assertEquals("Invalid email address", submit(screen, ""));

        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // The current network is saved so it can be put back after the offline case.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("Please check your internet connection or try again later.", submit(screen, "anita@example.com"));
        // "[]" shows that nothing reached the server.
        assertEquals("[]", rows("feedback"));

        shadowOf(cm).setActiveNetworkInfo(network);
        assertEquals("This number is not registered. Please register again.", submit(screen, "anita@example.com"));
        server.stop();
        // With the server stopped, the request fails and the connection error toast appears.
        assertEquals("Connection error.Try again.", submit(screen, "anita@example.com"));
    }
}
