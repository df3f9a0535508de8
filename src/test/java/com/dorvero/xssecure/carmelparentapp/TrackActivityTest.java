/*
 * Tests the bus tracking screen against the test server. Other tests reuse the public static
 * helpers. logIn stores a phone and code and adds a student row for a coupon. track opens
 * TrackActivity with the coupon under the "key" extra. map returns the screen's GoogleMap, and bus
 * finds the bus marker. The main test follows the bus from its first fix to a later one, then
 * works through the map controls, the address toast and the alert dialogs, and finally reads the
 * saved alert through LocationAlertFragment. The other tests cover the logged route request, the
 * alert form with no student rows, a wrong code with GPS off, and an unregistered number.
 */
package com.dorvero.xssecure.carmelparentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import database.DatabaseAdapter;
import fragment.LocationAlertFragment;
import fragment.LocationAlertFragmentTest;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import utils.MyPrafrance;

public class TrackActivityTest extends ServerTest {

    /** Names every place by its coordinates. */
    @Implements(Geocoder.class)
    public static class Place {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "Near " + lat + "," + lng);
            return Collections.singletonList(address);
        }
    }

    /** The user with this phone and code has the coupon in the table. */
    public static void logIn(MyPrafrance p, String phone, String code, String coupon) {
        p.storeStringData("phone", phone);
        p.storeStringData("password", code);
        DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        db.open();
        // The coupon is the first argument. The fifth, "DL1PC1234", is the value the tracking
        // screen later shows in busText and at the start of the alert row.
        db.addStudentInfromation(coupon, "Aarav Sharma", "Class 5-A", "anita@example.com", "DL1PC1234", "2030-03-31", "0");
        db.close();
    }

    /** Opens tracking as a coupon card on the home screen does. */
    public static TrackActivity track(String coupon) {
        // The coupon travels under the "key" extra. setup() runs the activity through create,
        // start and resume before it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackActivity.class).putExtra("key", coupon);
        return Robolectric.buildActivity(TrackActivity.class, intent).setup().get();
    }

    public static GoogleMap map(Activity activity, int id) {
        // getMapAsync delivers the map through a callback, so a one-element array keeps it. Idling
        // the main looper lets the callback run before the method returns; if it has not run, the
        // result is null.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(id)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** The bus marker (titled with its fix time), or null. */
    public static Marker bus(GoogleMap map) {
        for (Marker m : map.getMarkers()) {
            // Only the bus marker's title starts with "Time"; stop markers have titles such as
            // "Bus Stop No. 3". The first match is returned.
            if (m.getTitle().startsWith("Time")) {
                return m;
            }
        }
        return null;
    }

    /** Presses the dialog's positive button and returns the dialog shown next. */
    private static AlertDialog ok(AlertDialog dialog) {
        // The click's effects are posted to the main looper, so it is idled before the newest
        // dialog is read. The cast expects that dialog to be a support AlertDialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Fills the form's start and stop fields and returns the same dialog, so a call can be nested
     * directly inside ok.
     */
    private static AlertDialog times(AlertDialog form, String start, String end) {
        ((TextView) form.findViewById(R.id.start_text)).setText(start);
        ((TextView) form.findViewById(R.id.stop_text)).setText(end);
        return form;
    }

    @Test
    @Config(shadows = Place.class)
    public void tracksBusAndSetsAlertFromMap() {
        logIn(prafrance, "9876543210", "1234", "CPN1001");
        TrackActivity track = track("CPN1001");
        GoogleMap map = map(track, R.id.map);
        // First fix: a bus marker plus three others, four markers in all. The bus shows the stop
        // icon, and the camera is centred on 28.6250,77.2200 at zoom 17.
        waitUntil(() -> bus(map) != null && map.getMarkers().size() == 4);
        assertEquals(R.drawable.ic_stopicon, bus(map).getIcon().getResourceId());
        assertEquals(new LatLng(28.6250, 77.2200), map.getCameraPosition().target);
        assertEquals(17f, map.getCameraPosition().zoom, 0);
        assertTrue(map.getMarkers().stream().anyMatch(m -> m.getTitle().equals("Bus Stop No. 3")
                && m.getPosition().equals(new LatLng(28.6139, 77.2090))));

        // A later poll gives the fix ending 07:30:10. There are still four markers, so the bus
        // marker is replaced rather than added. Its icon becomes the yellow bus, and its rotation
        // lies strictly between -90 and -180 degrees.
        waitUntil(() -> bus(map).getTitle().endsWith("07:30:10"));
        assertEquals(4, map.getMarkers().size());
        assertEquals(R.drawable.ic_yellowbus, bus(map).getIcon().getResourceId());
        assertTrue(bus(map).getRotation() < -90 && bus(map).getRotation() > -180);
        assertEquals("DL1PC1234", ((TextView) track.findViewById(R.id.busText)).getText().toString());
        assertEquals("24", ((TextView) track.findViewById(R.id.speedText)).getText().toString());

        // Each tap flips traffic; while it is on, the label reads "Traffic On".
        TextView traffic = track.findViewById(R.id.traficText);
        traffic.performClick();
        assertTrue(map.isTrafficEnabled());
        assertEquals("Traffic On", traffic.getText().toString());
        traffic.performClick();
        assertFalse(map.isTrafficEnabled());

        track.findViewById(R.id.layerlayout).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, 1, 1);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());

        // The camera is first moved far away so the location button's effect can be seen. The
        // button recentres on 28.623,77.218 at zoom 17, which is not the first-fix centre.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 5));
        track.findViewById(R.id.locationlayout).performClick();
        assertEquals(new LatLng(28.623, 77.218), map.getCameraPosition().target);
        assertEquals(17f, map.getCameraPosition().zoom, 0);

        track.findViewById(R.id.addreslayout).performClick();
        // The address toast comes from reverse geocoding that same point through the Place shadow.
        assertEquals("Near 28.623,77.218", ShadowToast.getTextOfLatestToast());

        track.findViewById(R.id.alertlayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to set alert at Near 28.623,77.218 ?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // From the inside out: the confirm dialog's OK opens the form, start 09:00:00 is set after
        // end 08:00:00, and OK is pressed. The rejection leaves the form as the latest dialog, so
        // it is returned and reused below.
        AlertDialog form = ok(times(ok(confirm), "09:00:00", "08:00:00"));
        assertEquals("Start time should be less than End time", ShadowToast.getTextOfLatestToast());
        // Selects Monday, which appears as the trailing "M" in the saved alert row.
        form.findViewById(R.id.daymon).performClick();
        ok(times(form, "07:15:00", "08:30:00"));
        waitUntil(() -> "Alert is Successfully created ".equals(ShadowToast.getTextOfLatestToast()));
        ListView alerts = Robolectric.buildActivity(LocationAlertFragment.class).setup().get().findViewById(R.id.locationList);
        waitUntil(() -> alerts.getAdapter() != null);
        // Row 1 of the alert list holds the new alert: bus number, start and end times, and the
        // day letter.
        assertEquals("DL1PC1234 Start : 07:15:00 End : 08:30:00 M", LocationAlertFragmentTest.row(alerts, 1));
    }

    @Test
    public void routeRequestSeparatesItsWaypoints() {
        logIn(prafrance, "9876543210", "1234", "CPN1001");
        track("CPN1001");
        // The route request URL is logged under this exact tag, including its leading and trailing
        // spaces. The end of the URL shows the single waypoint after "optimize:true|" and before
        // "&sensor=false".
        waitUntil(() -> !ShadowLog.getLogsForTag(" MSG *  ").isEmpty());
        assertTrue(ShadowLog.getLogsForTag(" MSG *  ").get(0).msg
                .endsWith("&waypoints=optimize:true|28.62,77.215&sensor=false"));
    }

    @Test
    public void alertFormOpensWithoutStudentRows() {
        // No student row is stored here, yet the form must still open after the confirm dialog is
        // accepted.
        prafrance.storeStringData("phone", "9876543210");
        prafrance.storeStringData("password", "1234");
        TrackActivity track = track("CPN1001");
        track.findViewById(R.id.alertlayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ok((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
    }

    @Test
    public void wrongCodeIsRefusedAndGpsOffAsksForLocationSettings() {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // GPS is off but fine location is granted. The screen is therefore expected to ask for
        // location settings with request code 1000.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Code "9999" does not match, so the server refuses. The refusal is shown as a toast, and
        // no bus marker is drawn.
        logIn(prafrance, "9876543210", "9999", "CPN1001");
        TrackActivity track = track("CPN1001");
        waitUntil(() -> "Wrong activation code".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(bus(map(track, R.id.map)));
        ShadowActivity.IntentForResult settings = shadowOf(track).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(1000, settings.requestCode);
    }

    @Test
    public void unknownNumberClearsStoredDataAndCloses() {
        // 9000000000 is not registered with the test server. The stored phone is already reset to
        // "NA" while the dialog is showing, and pressing its positive button finishes the screen.
        logIn(prafrance, "9000000000", "1234", "CPN1001");
        TrackActivity track = track("CPN1001");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("This number is not registered. Please register again.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("NA", prafrance.getStringData("phone"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(track.isFinishing());
    }
}
