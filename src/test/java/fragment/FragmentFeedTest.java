package fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvero.xssecure.carmelparentapp.R;

import database.DatabaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FragmentFeedTest {

    private static void store(DatabaseAdapter db, String id, String text) {
        db.StoreNotificationDetail(id, "1", "info", "school", "7", text, "", "", "", "", "",
                "2026-12-01 08:00:00", "2026-12-01 08:00:05", "0", "Alerts");
    }

    @Test
    public void listsStoredAlertsAndClearsThem() {
        DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        db.open();
        store(db, "m1", "Bus is late");
        store(db, "m2", "School closes early");
        db.close();

        FragmentFeed feed = Robolectric.buildActivity(FragmentFeed.class).setup().get();
        RecyclerView list = feed.findViewById(R.id.feed_recycle);
        assertEquals(2, list.getAdapter().getItemCount());

        feed.findViewById(R.id.deleteFeed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(null, list.getAdapter());
        db.open();
        assertEquals(0, db.getNotificationDetail().size());
        db.close();
    }
}
