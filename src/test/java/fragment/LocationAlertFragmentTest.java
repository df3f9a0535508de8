/*
 * Tests for the location alert list and the LocationAlert form. Both log in through
 * TrackActivityTest.logIn and drive the map through its map helper. The first test creates, edits
 * and deletes an alert through the list screen. Between steps it pauses and resumes the screen and
 * waits until the last row shows the expected text. The second test walks the form's checks in the
 * order the form applies them, ending with the server's refusal.
 */
package fragment;

import static com.dorvero.xssecure.carmelparentapp.TrackActivityTest.logIn;
import static com.dorvero.xssecure.carmelparentapp.TrackActivityTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvero.xssecure.carmelparentapp.LocationAlert;
import com.dorvero.xssecure.carmelparentapp.R;
import com.dorvero.xssecure.carmelparentapp.ServerTest;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LocationAlertFragmentTest extends ServerTest {

    /**
     * Builds a row with a null convertView and joins its three texts with spaces. For example,
     * "DL1PC1234 Start : 07:00:00 End : 09:00:00 MTWHF" is what the first test expects for the
     * server's initial alert.
     */
    public static String row(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.locationChildName)).getText() + " "
                + ((TextView) row.findViewById(R.id.locationBus)).getText() + " "
                + ((TextView) row.findViewById(R.id.locationDate)).getText();
    }

    private static int count(ListView list) {
        // The adapter stays null until the first load arrives, which counts as an empty list.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static LocationAlert form(Intent intent) {
        return Robolectric.buildActivity(LocationAlert.class, intent).setup().get();
    }

    private static void set(LocationAlert form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    private static String save(LocationAlert form) {
        form.findViewById(R.id.la_save).performClick();
        // The local checks toast at once, so the latest toast is the answer to this tap. The
        // server's answer comes later and must be waited for.
        return ShadowToast.getTextOfLatestToast();
    }

    private void reload(ActivityController<LocationAlertFragment> screen, ListView list, String last) {
        // Relies on the screen fetching the alerts again on resume. The changed alert is expected
        // in the last row, which is row 1 in both calls.
        screen.pause().resume();
        waitUntil(() -> row(list, count(list) - 1).equals(last));
    }

    @Test
    public void listsCreatesEditsAndRemovesAlerts() {
        logIn(prafrance, "9876543210", "1234", "CPN1001");
        ActivityController<LocationAlertFragment> screen = Robolectric.buildActivity(LocationAlertFragment.class).setup();
        ListView list = screen.get().findViewById(R.id.locationList);
        waitUntil(() -> count(list) == 1);
        assertEquals("DL1PC1234 Start : 07:00:00 End : 09:00:00 MTWHF", row(list, 0));

        screen.get().findViewById(R.id.historylocation).performClick();
        LocationAlert create = form(shadowOf(screen.get()).getNextStartedActivity());
        set(create, R.id.la_start, "06:30:00");
        set(create, R.id.la_end, "07:45:00");
        // Selecting Monday alone shows as "M" at the end of the row text.
        create.findViewById(R.id.la_mon).performClick();
        // Calls the map's click listener directly to choose the place, since no real map is
        // tapped.
        map(create, R.id.la_map).getOnMapClickListener().onMapClick(new LatLng(28.62, 77.21));
        save(create);
        waitUntil(create::isFinishing);
        assertEquals("Alert is Successfully created", ShadowToast.getTextOfLatestToast());
        reload(screen, list, "DL1PC1234 Start : 06:30:00 End : 07:45:00 M");
        assertEquals(2, count(list));

        // Row 1 is the alert just created. Its edit button opens the form in update mode, with the
        // saved place restored as the marker.
        list.getAdapter().getView(1, null, list).findViewById(R.id.locationUpdate).performClick();
        LocationAlert edit = form(shadowOf(screen.get()).getNextStartedActivity());
        assertEquals(new LatLng(28.62, 77.21), map(edit, R.id.la_map).getMarkers().get(0).getPosition());
        set(edit, R.id.la_end, "08:15:00");
        save(edit);
        waitUntil(edit::isFinishing);
        assertEquals("Alert is Successfully updated", ShadowToast.getTextOfLatestToast());
        reload(screen, list, "DL1PC1234 Start : 06:30:00 End : 08:15:00 M");
        assertEquals(2, count(list));

        // Tapping row 0 asks for confirmation. The positive button removes the original alert,
        // leaving only the edited one.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll1).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> count(list) == 1);
        assertEquals("Alert removed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("DL1PC1234 Start : 06:30:00 End : 08:15:00 M", row(list, 0));
    }

    @Test
    public void refusesIncompleteAlertsAndShowsServerRefusal() {
        logIn(prafrance, "9876543210", "1234", "CPN1003");
        // An update extra of false opens the form for a new alert.
        LocationAlert form = form(new Intent().putExtra("update", false));
        // Each save fails on the first check not yet met: the time, start before end, the days,
        // then the place.
        assertEquals("Select time first.", save(form));
        set(form, R.id.la_start, "09:00:00");
        set(form, R.id.la_end, "08:00:00");
        assertEquals("Start time should be less than End time", save(form));
        set(form, R.id.la_end, "10:00:00");
        assertEquals("Select days", save(form));
        form.findViewById(R.id.la_sat).performClick();
        assertEquals("Tap the map to choose the place", save(form));
        map(form, R.id.la_map).getOnMapClickListener().onMapClick(new LatLng(28.62, 77.21));
        save(form);
        // With the form complete, only the server refuses (CPN1003 gets "Coupon not found"), and
        // the form stays open.
        waitUntil(() -> "Coupon not found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }
}
