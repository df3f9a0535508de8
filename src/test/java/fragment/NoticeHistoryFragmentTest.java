/*
 * Tests for the notice history screen. open stores the phone and returns the screen's list. text
 * builds a row through the adapter and reads one view from it. A known number lists its two
 * notices. An unknown number shows the empty view. With no active network, the screen shows a
 * toast and never sets an adapter.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvero.xssecure.carmelparentapp.R;
import com.dorvero.xssecure.carmelparentapp.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NoticeHistoryFragmentTest extends ServerTest {

    private ListView open(String phone) {
        prafrance.storeStringData("phone", phone);
        return Robolectric.setupActivity(NoticeHistoryFragment.class).findViewById(R.id.nh_list);
    }

    private static String text(ListView list, int position, int id) {
        // Builds the row with a null convertView, so no layout pass is needed before reading it.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void listsEveryNotice() {
        ListView list = open("9876543210");
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Annual Day", text(list, 0, android.R.id.text1));
        assertEquals("School stays closed on Friday.", text(list, 1, android.R.id.text2));
    }

    @Test
    public void unknownNumberShowsEmptyAndOfflineSendsNothing() {
        ListView list = open("9000000000");
        waitUntil(() -> list.getAdapter() != null);
        // The empty view is found through the list's parent, as it sits beside the list rather
        // than inside it.
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.nh_empty).getVisibility());

        shadowOf((ConnectivityManager) list.getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        ListView offline = open("9876543210");
        // The toast is checked straight after setup with no wait. The offline check therefore runs
        // while the screen is created, before any request.
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(offline.getAdapter());
    }
}
