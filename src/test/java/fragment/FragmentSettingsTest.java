/*
 * Tests the settings screen without the test server. JUnit makes a new instance for each test, so
 * every test gets a fresh FragmentSettings and a MyPrafrance to read the stored flags. toggle taps
 * a switch, optionally answers its dialog and returns the flag. The tests cover the two switches,
 * saving a location tapped on a map, and the profile, rate and share entries.
 */
package fragment;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Checkable;

import com.dorvero.xssecure.carmelparentapp.R;
import com.dorvero.xssecure.carmelparentapp.SaveYourLocation;
import com.dorvero.xssecure.carmelparentapp.UserProfile;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.MyPrafrance;

@RunWith(RobolectricTestRunner.class)
public class FragmentSettingsTest {
    private final MyPrafrance pref = new MyPrafrance(RuntimeEnvironment.getApplication());
    private final FragmentSettings settings = Robolectric.buildActivity(FragmentSettings.class).setup().get();

    /** Taps a switch, answers its dialog with the button (0: no dialog); returns the stored flag. */
    private boolean toggle(int id, int button, String flag) {
        settings.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Button 0 means the tap shows no dialog, so nothing is pressed.
        if (button != 0) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return pref.getBoolenData(flag);
    }

    @Test
    public void switchesTurnNotificationsAndSavedLocationOffAndOn() {
        Checkable notifications = settings.findViewById(R.id.switchNotification);
        Checkable savedLocation = settings.findViewById(R.id.switchEnableGps);
        // Notifications start checked. "No" keeps them on with "stop" false, and "Yes" sets
        // "stop". The next tap shows no dialog and clears it.
        assertTrue(notifications.isChecked());
        assertFalse(toggle(R.id.switchNotification, BUTTON_NEGATIVE, "stop"));
        assertTrue(notifications.isChecked());
        assertTrue(toggle(R.id.switchNotification, BUTTON_POSITIVE, "stop"));
        assertFalse(toggle(R.id.switchNotification, 0, "stop"));

        // Saved location starts off. "No" keeps the switch unchecked, and "Yes" sets the flag. The
        // next tap shows no dialog and clears it.
        assertFalse(toggle(R.id.switchEnableGps, BUTTON_NEGATIVE, "startsavelocation"));
        assertFalse(savedLocation.isChecked());
        assertTrue(toggle(R.id.switchEnableGps, BUTTON_POSITIVE, "startsavelocation"));
        assertFalse(toggle(R.id.switchEnableGps, 0, "startsavelocation"));
    }

    @Test
    public void savesTheLocationTappedOnTheMap() {
        settings.findViewById(R.id.clicklayout).performClick();
        SaveYourLocation screen = Robolectric.buildActivity(SaveYourLocation.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The map arrives through a callback, so it is kept in a one-element array after idling,
        // as in TrackActivityTest.map.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.syl_map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();

        // Saving before any tap shows a hint toast and keeps the screen open.
        screen.findViewById(R.id.syl_save).performClick();
        assertEquals("Tap the map to choose your location", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Calling the registered click listener stands in for a tap. The next save stores the
        // coordinates as "28.62" and "77.21" and finishes the screen.
        map[0].getOnMapClickListener().onMapClick(new LatLng(28.62, 77.21));
        screen.findViewById(R.id.syl_save).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("28.62 77.21", pref.getStringData("savedlat") + " " + pref.getStringData("savedlong"));
    }

    @Test
    public void opensProfileRatesAndShares() {
        settings.findViewById(R.id.fragSetProfile).performClick();
        assertEquals(UserProfile.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.fragSetRateus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's rate button opens the store page, sets "rateapp" and closes the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate).performClick();
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.dorvero.xssecure.carmelparentapp", rate.getDataString());
        assertTrue(pref.getBoolenData("rateapp"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        settings.findViewById(R.id.fragSetShare).performClick();
        // Share opens a chooser whose EXTRA_INTENT wraps an ACTION_SEND intent with a store link
        // in its text.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
    }
}
