/*
 * Robolectric tests for the car pool screens: finding pools on a map around a location fix or a
 * tapped point, creating and then editing a pool through the option, route-choosing and valid-till
 * screens, and the validation and offline messages each screen shows. Helpers build each screen
 * from an intent carrying a group id and coordinates, get the GoogleMap by idling the main looper,
 * and feed simulated GPS fixes. The @Before step stores a logged-in phone number and grants fine
 * location, so the location-based screens start without a permission prompt.
 */
package com.dorvero.xssecure.carmelparentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CarPoolTest extends ServerTest {
    private static final String NO_NET = "Please check your internet connection or try again later.";

    @Before
    public void login() {
        prafrance.storeStringData("phone", "9876543210");
        prafrance.storeBoolenData("login", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Every screen gets group id 1 and a group latitude and longitude; the route chooser later
     * reports that position as dest, without the trailing zero of the lng extra.
     */
    private static Intent group(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("accid", "1").putExtra("lat", "28.6139").putExtra("lng", "77.2090");
    }

    /**
     * The one-element array lets the callback lambda hand the map back; idling the main looper
     * delivers the callback, and the result stays null if it never arrives.
     */
    private static GoogleMap map(Activity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /**
     * Pushes a GPS fix stamped with the current time through the shadow LocationManager, then
     * idles so registered listeners receive it.
     */
    private static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Passes waitUntil the condition that the latest toast has this text, because most of the
     * toasts checked below follow server replies.
     */
    private static void toast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Drops the active network on the application's ConnectivityManager for the rest of the test.
     */
    private static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void findsPoolsAroundFixShowsInfoDialsWidensAndResets() {
        FindPoolActivity find = start(FindPoolActivity.class, group(FindPoolActivity.class));
        GoogleMap map = map(find);
        fix(28.6139, 77.2090);
        // A fix at the group's position yields one pool marker inside a 2000 m circle.
        waitUntil(() -> map.getMarkers().size() == 1);
        Marker pool = map.getMarkers().get(0);
        assertEquals(new LatLng(28.62, 77.21), pool.getPosition());
        assertEquals(2000, map.getCircles().get(0).getRadius(), 0);

        // Clicking the marker opens its info window, whose contents come from the map's info
        // window adapter; clicking the window then dials the pool's mobile number.
        map.getOnMarkerClickListener().onMarkerClick(pool);
        assertTrue(pool.isInfoWindowShown());
        View info = map.getInfoWindowAdapter().getInfoContents(pool);
        assertEquals("Rahul Verma", text(info, R.id.info_window_user));
        assertEquals("Valid till: 2030-12-31", text(info, R.id.info_window_valid));
        assertEquals("Mobile: 9123456780", text(info, R.id.info_window_mobile));
        assertEquals("Other contact: 9000000001", text(info, R.id.info_window_other));
        map.getOnInfoWindowClickListener().onInfoWindowClick(pool);
        Intent dial = shadowOf(find).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9123456780", dial.getDataString());

        // 3 km north of the pool: none within 2 km, found within 4 km; reset goes back to 2 km there.
        map.getOnMapClickListener().onMapClick(new LatLng(28.647, 77.21));
        // The tap clears the markers straight away, and none return once the loading dialog
        // closes, because no pool lies within 2 km.
        assertTrue(map.getMarkers().isEmpty());
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(map.getMarkers().isEmpty());
        // Searching again doubles the radius to 4000 m, which reaches the pool.
        find.findViewById(R.id.pool_search).performClick();
        waitUntil(() -> map.getMarkers().size() == 1);
        assertEquals(4000, map.getCircles().get(0).getRadius(), 0);
        // Reset clears the markers and shrinks the circle to 2000 m but keeps the camera on the
        // tapped point, so the next search widens from 2 km to 4 km again rather than to 8 km.
        find.findViewById(R.id.pool_reset).performClick();
        assertTrue(map.getMarkers().isEmpty());
        assertEquals(2000, map.getCircles().get(0).getRadius(), 0);
        assertEquals(new LatLng(28.647, 77.21), map.getCameraPosition().target);
        find.findViewById(R.id.pool_search).performClick();
        waitUntil(() -> map.getMarkers().size() == 1);
        assertEquals(4000, map.getCircles().get(0).getRadius(), 0);

        // Offline, a search shows the connection toast and leaves no markers.
        offline();
        find.findViewById(R.id.pool_search).performClick();
        toast(NO_NET);
        assertTrue(map.getMarkers().isEmpty());
    }

    @Test
    public void createsPoolThenEditsIt() {
        PoolOption options = start(PoolOption.class, group(PoolOption.class));
        // Create opens the route chooser, which starts with the school marker and its warning
        // layout shown.
        options.findViewById(R.id.po_create).performClick();
        ChoosePoolActivity choose = start(ChoosePoolActivity.class, shadowOf(options).getNextStartedActivity());
        GoogleMap map = map(choose);
        assertEquals("School Location", map.getMarkers().get(0).getTitle());
        assertEquals(View.VISIBLE, choose.findViewById(R.id.pool_laywarn).getVisibility());
        fix(28.63, 77.22);
        // The source is taken from my location, that is the simulated fix, while dest is the group
        // position carried in the intent.
        choose.findViewById(R.id.poolsource).performClick();
        choose.findViewById(R.id.lin_myloc).performClick();
        choose.findViewById(R.id.choosebtn).performClick();
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals("28.63,77.22", next.getStringExtra("source"));
        assertEquals("28.6139,77.209", next.getStringExtra("dest"));
        ValidTill_Pool valid = start(ValidTill_Pool.class, next);
        valid.findViewById(R.id.vt_valid).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 0 shows as 01 in the saved date text.
        picker.updateDate(2031, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2031-01-15", text(valid.getWindow().getDecorView(), R.id.vt_valid));
        ((EditText) valid.findViewById(R.id.vt_contact)).setText("9000000002");
        // Saving shows the success toast and closes the screen.
        valid.findViewById(R.id.vt_save).performClick();
        toast("Car pool created");
        assertTrue(valid.isFinishing());

        // The saved pool comes back from getMyPool and opens in edit mode; the source is moved by a map tap.
        options = start(PoolOption.class, group(PoolOption.class));
        View edit = options.findViewById(R.id.po_edit);
        // The edit button is expected to turn visible once the saved pool has loaded, and the
        // chooser it opens shows two markers.
        waitUntil(() -> edit.getVisibility() == View.VISIBLE);
        edit.performClick();
        choose = start(ChoosePoolActivity.class, shadowOf(options).getNextStartedActivity());
        map = map(choose);
        assertEquals(2, map.getMarkers().size());
        choose.findViewById(R.id.poolsource).performClick();
        choose.findViewById(R.id.lin_choosemap).performClick();
        // In map mode a tap moves the source to the tapped point, and the valid-till screen then
        // opens prefilled with the saved date and contact.
        map.getOnMapClickListener().onMapClick(new LatLng(28.64, 77.22));
        choose.findViewById(R.id.choosebtn).performClick();
        valid = start(ValidTill_Pool.class, shadowOf(choose).getNextStartedActivity());
        assertEquals("2031-01-15", text(valid.getWindow().getDecorView(), R.id.vt_valid));
        EditText contact = valid.findViewById(R.id.vt_contact);
        assertEquals("9000000002", contact.getText().toString());
        contact.setText("9000000003");
        valid.findViewById(R.id.vt_save).performClick();
        toast("Car pool updated");

        options = start(PoolOption.class, group(PoolOption.class));
        View edit2 = options.findViewById(R.id.po_edit);
        waitUntil(() -> edit2.getVisibility() == View.VISIBLE);
        edit2.performClick();
        // Reopening edit shows that the update was stored: pool id 100, the tapped latitude and
        // the new contact travel as extras.
        next = shadowOf(options).getNextStartedActivity();
        assertEquals("100", next.getStringExtra("poolid"));
        assertEquals("28.64", next.getStringExtra("slat"));
        assertEquals("9000000003", next.getStringExtra("othercon"));
    }

    @Test
    public void leavingBeforeTheLocationClientConnectsDoesNotCrash() {
        // There are no assertions here: the test passes as long as taking each screen through
        // resume and straight on to stop throws nothing.
        Robolectric.buildActivity(FindPoolActivity.class, group(FindPoolActivity.class)).create().start().resume().pause().stop();
        Robolectric.buildActivity(ChoosePoolActivity.class, group(ChoosePoolActivity.class)).create().start().resume().pause().stop();
    }

    @Test
    public void returningToTheScreenKeepsThePickedDestination() {
        ActivityController<ChoosePoolActivity> controller = Robolectric.buildActivity(ChoosePoolActivity.class,
                group(ChoosePoolActivity.class).putExtra("acclat", "28.6139").putExtra("acclng", "77.2090")).setup();
        ChoosePoolActivity choose = controller.get();
        GoogleMap map = map(choose);
        choose.findViewById(R.id.pooldest).performClick();
        choose.findViewById(R.id.lin_choosemap).performClick();
        map.getOnMapClickListener().onMapClick(new LatLng(28.65, 77.25));
        // Pause, stop, restart, start and resume mimic leaving the screen and coming back, and the
        // dest tapped before must survive them.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the source is picked after returning, so the dest in the started intent can only be
        // the one tapped earlier.
        choose.findViewById(R.id.poolsource).performClick();
        map.getOnMapClickListener().onMapClick(new LatLng(28.63, 77.22));
        choose.findViewById(R.id.choosebtn).performClick();
        assertEquals("28.65,77.25", shadowOf(choose).getNextStartedActivity().getStringExtra("dest"));
    }

    @Test
    public void chooseRejectsMissingOrSamePoints() {
        // Without lat and lng extras nothing is preset, and the checks run in order: source, then
        // destination, then whether the two are the same point.
        ChoosePoolActivity choose = start(ChoosePoolActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChoosePoolActivity.class).putExtra("accid", "1"));
        GoogleMap map = map(choose);
        choose.findViewById(R.id.choosebtn).performClick();
        toast("Enter Source");
        choose.findViewById(R.id.poolsource).performClick();
        choose.findViewById(R.id.lin_choosemap).performClick();
        map.getOnMapClickListener().onMapClick(new LatLng(28.62, 77.21));
        choose.findViewById(R.id.choosebtn).performClick();
        toast("Enter Destination");
        choose.findViewById(R.id.pooldest).performClick();
        choose.findViewById(R.id.lin_choosemap).performClick();
        map.getOnMapClickListener().onMapClick(new LatLng(28.62, 77.21));
        choose.findViewById(R.id.choosebtn).performClick();
        toast("To join car pool Source and Destination can't be same");
        assertFalse(choose.isFinishing());
    }

    @Test
    public void validTillRejectsEmptyOrPastDateServerErrorsAndNoConnection() {
        // Group id 9 is one the server does not know, so a valid future date gets past the local
        // checks and is refused by the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ValidTill_Pool.class)
                .putExtra("accid", "9").putExtra("source", "28.63,77.22").putExtra("dest", "28.6139,77.209");
        ValidTill_Pool valid = start(ValidTill_Pool.class, intent);
        TextView date = valid.findViewById(R.id.vt_valid);
        View save = valid.findViewById(R.id.vt_save);
        // The empty date and the past date are refused, in that order, before the unknown group is
        // reported.
        save.performClick();
        toast("Select valid till date");
        date.setText("2020-01-01");
        save.performClick();
        toast("Valid till date can't be in the past");
        date.setText("2031-01-15");
        save.performClick();
        toast("Unknown group");
        assertFalse(valid.isFinishing());

        // putExtra changes the same intent, so this screen keeps the source and dest but switches
        // to update mode for a pool id the server lacks.
        valid = start(ValidTill_Pool.class, intent.putExtra("accid", "1").putExtra("update", true).putExtra("poolid", "1"));
        ((TextView) valid.findViewById(R.id.vt_valid)).setText("2031-01-15");
        valid.findViewById(R.id.vt_save).performClick();
        toast("Pool not found");

        // Going offline on the already open screen makes save show the connection toast instead.
        offline();
        valid.findViewById(R.id.vt_save).performClick();
        toast(NO_NET);
    }
}
