/*
 * Tests the alerts inbox built from stored notifications. stored writes text and image pairs into
 * the notification table and counts the rows. open stores alerts, builds FragmentFeed and keeps
 * its RecyclerView in list. touch sends one synthetic touch event and lets 16 ms of main looper
 * time pass. The tests clear all alerts through a dialog, swipe one row away, and open an alert
 * picture full screen and save it.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorvero.xssecure.carmelparentapp.FullFeedActivity;
import com.dorvero.xssecure.carmelparentapp.R;
import com.dorvero.xssecure.carmelparentapp.ServerTest;

import database.DatabaseAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FragmentFeedTest extends ServerTest {
    /**
     * Both fields are set by open and read by touch and the tests.
     */
    private FragmentFeed feed;
    private RecyclerView list;

    /** Stores the alerts (text, image) and opens the inbox; returns the number of stored alerts. */
    private static int stored(String... alerts) {
        DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        db.open();
        // Arguments come in pairs of text and image, so an odd count throws
        // ArrayIndexOutOfBoundsException. Ids become m0, m2 and so on. With no arguments nothing
        // is stored and only the current row count is returned.
        for (int i = 0; i < alerts.length; i += 2) {
            db.StoreNotificationDetail("m" + i, "1", "info", "school", "7", alerts[i], alerts[i + 1], "", "", "", "",
                    "2026-12-01 08:00:00", "2026-12-01 08:00:05", "0", "Alerts");
        }
        int n = db.getNotificationDetail().size();
        db.close();
        return n;
    }

    private void open(String... alerts) {
        stored(alerts);
        feed = Robolectric.buildActivity(FragmentFeed.class).setup().get();
        list = feed.findViewById(R.id.feed_recycle);
        // Idling lets the RecyclerView lay out its rows before tests read its children.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal. The 16 ms idle after each event lets the swipe
        // handling and its animations move on between events.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
    }

    @Test
    public void listsStoredAlertsAndClearsThem() {
        open("Bus is late", "", "School closes early", "");
        assertEquals(2, list.getAdapter().getItemCount());

        feed.findViewById(R.id.deleteFeed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button is the one that clears: afterwards the adapter is removed and the
        // table is empty.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(null, list.getAdapter());
        assertEquals(0, stored());
    }

    @Test
    public void swipingARowAwayDeletesThatAlert() {
        open("Bus is late", "", "School closes early", "");
        View row = list.getChildAt(0);
        // The swipe runs along the first row's vertical middle: down at x=10, moves every 40 px up
        // to the row width, and up at the right edge.
        float y = row.getTop() + row.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, 10, y);
        for (int x = 40; x <= row.getWidth(); x += 40) {
            touch(MotionEvent.ACTION_MOVE, x, y);
        }
        touch(MotionEvent.ACTION_UP, row.getWidth(), y);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);

        assertEquals(1, stored());
        // The row left is "Bus is late", so the swiped top row held the other alert.
        assertEquals("Bus is late", ((TextView) list.getChildAt(0).findViewById(R.id.feed_text)).getText().toString());
    }

    @Test
    public void opensTheAlertPictureFullScreenAndSavesIt() {
        open("Sports day photos", "ads/img/ad.png");
        list.getChildAt(0).findViewById(R.id.feed_image).performClick();
        FullFeedActivity full = Robolectric.buildActivity(FullFeedActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup().get();
        // A progress dialog is shown while the picture loads. Its closing marks the load, and the
        // activity must still be open afterwards.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(full.isFinishing());

        full.findViewById(R.id.img_fullfeed).performLongClick();
        waitUntil(() -> shadowOf(full).getLastRequestedPermission() != null);
        // Robolectric does not answer permission requests, so the test passes a granted result
        // with the request code the activity asked for.
        full.onRequestPermissionsResult(shadowOf(full).getLastRequestedPermission().requestCode,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        // Exactly one .jpg is written to external storage.
        assertEquals(1, Environment.getExternalStorageDirectory().list((dir, name) -> name.endsWith(".jpg")).length);
    }
}
