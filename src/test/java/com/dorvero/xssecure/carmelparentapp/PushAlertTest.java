/*
 * Tests the two Firebase services against ServerTest's loopback server. push runs
 * MyFirebaseMessagingService with a message intent, and counts reports the stored alerts, the
 * unread counter and the posted notifications as one string. The first test checks which messages
 * are stored, counted, notified, broadcast and reported, depending on the "login" and "stop"
 * settings. The second runs a token refresh through both services and checks that the token is
 * kept only when the server accepts the phone number.
 */
package com.dorvero.xssecure.carmelparentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import database.DatabaseAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushAlertTest extends ServerTest {

    /**
     * The extras mimic a data message's fields; only the message id and the sender vary between
     * calls.
     */
    private void push(String msgid, String sender) {
        Intent message = new Intent().putExtra("msgid", msgid).putExtra("infoType", "info")
                .putExtra("senderID", sender).putExtra("text", "Bus is late").putExtra("sentAT", "2026-12-01 08:00:00");
        // Robolectric does not deliver messages, so the service is created and handed the intent
        // directly through startCommand.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    /** Stored alerts, unread count, system notifications. */
    private String counts() {
        DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        db.open();
        int stored = db.getNotificationDetail().size();
        db.close();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Three numbers joined by spaces: stored rows, the "notification" unread counter and
        // posted notifications; "1 1 1" means one of each.
        return stored + " " + prafrance.getIntdata("notification") + " " + shadowOf(nm).getAllNotifications().size();
    }

    @Test
    public void messageIsStoredCountedNotifiedAndReportedUnlessLoggedOut() {
        prafrance.storeStringData("phone", "9876543210");
        prafrance.storeBoolenData("login", true);
        push("m1", "7");
        assertEquals("1 1 1", counts());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "alertmessage".equals(i.getAction())));
        // The delivery report reaches the server asynchronously, so the test polls the
        // "deliveries" table until a row with msgid m1 appears.
        waitUntil(() -> rows("deliveries").contains("\"msgid\":\"m1\""));

        prafrance.storeBoolenData("stop", true);
        push("m2", "7");
        // With "stop" set, m2 is stored and counted ("2 2") but posts no new notification, so the
        // last number stays at 1.
        assertEquals("2 2 1", counts());
        // Neither this message with sender "null" nor the one sent after logging out changes any
        // count, as the unchanged "2 2 1" below shows.
        push("m3", "null");
        prafrance.storeBoolenData("login", false);
        push("m4", "7");
        assertEquals("2 2 1", counts());
    }

    /**
     * The instance-ID service only starts RegistrationIntentService; the shadow records that
     * start, and the test runs the registration service with the recorded intent.
     */
    private void refreshToken() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(RegistrationIntentService.class, registration).create().startCommand(0, 1);
    }

    @Test
    public void refreshedTokenIsStoredOnlyWhenTheServerAcceptsIt() {
        prafrance.storeStringData("phone", "9876543210");
        refreshToken();
        // Success is seen when the current Firebase token has been saved under "gcm" and
        // "gcmLoged" is true.
        waitUntil(() -> FirebaseInstanceId.getInstance().getToken().equals(prafrance.getStringData("gcm")));
        assertTrue(prafrance.getBoolenData("gcmLoged"));

        prafrance.storeStringData("gcm", "old");
        // The server refuses this unknown number, so "gcmLoged" turns false and the earlier "old"
        // token is left in place.
        prafrance.storeStringData("phone", "9000000000");
        refreshToken();
        waitUntil(() -> !prafrance.getBoolenData("gcmLoged"));
        assertEquals("old", prafrance.getStringData("gcm"));
    }
}
