/*
 * Tests the coupon request flow built on SearchBusActivity and the request list screen, against
 * ServerTest's loopback server. search types a bus number and taps search; request also waits for
 * the results and taps the first bus. The first test follows one request from the search through
 * the home screen opening the list to a "Pending" row. The second covers an empty list, a blank
 * number, an unknown bus, a repeated request and a lost connection.
 */
package com.dorvero.xssecure.carmelparentapp;

import static com.dorvero.xssecure.carmelparentapp.SliderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import fragment.FragementsRequestCoupons;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchBusActivityTest extends ServerTest {

    /**
     * The phone number is stored before the screen is created, and the search is started at once;
     * any server reply arrives later, when the looper runs.
     */
    private SearchBusActivity search(String number) {
        prafrance.storeStringData("phone", "9876543210");
        SearchBusActivity search = Robolectric.setupActivity(SearchBusActivity.class);
        ((EditText) search.findViewById(R.id.sb_number)).setText(number);
        search.findViewById(R.id.sb_search).performClick();
        return search;
    }

    /** Searches the number and taps the first bus found. */
    private SearchBusActivity request(String number) {
        SearchBusActivity search = search(number);
        ListView list = search.findViewById(R.id.sb_list);
        waitUntil(() -> list.getAdapter() != null);
        // Searching "1234" must return the bus DL1PC1234 as the first row before it is tapped.
        assertEquals("DL1PC1234", text(list.getAdapter().getView(0, null, list), android.R.id.text1));
        // No row view is passed; the list's click listener gets position 0 and id 0.
        list.performItemClick(null, 0, 0);
        return search;
    }

    /**
     * Toasts that follow a server reply appear only once the looper has handled that reply, so
     * they are polled rather than read at once.
     */
    private static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static FragementsRequestCoupons requestList() {
        // The request list is started as an activity with setup, so its load begins during
        // creation.
        return Robolectric.setupActivity(FragementsRequestCoupons.class);
    }

    @Test
    public void requestedCouponOpensAndFillsTheRequestList() {
        SearchBusActivity search = request("1234");
        waitForToast("Coupon requested");
        // A successful request closes the search screen.
        assertTrue(search.isFinishing());

        prafrance.storeBoolenData("rateapp", true);
        // After a request, home starts the request list on its own and clears the "flag" setting.
        // "rateapp" is set first so no rating prompt shows.
        SliderActivity home = Robolectric.setupActivity(SliderActivity.class);
        assertEquals(FragementsRequestCoupons.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prafrance.getBoolenData("flag"));

        ListView rows = requestList().findViewById(R.id.myrecycleView);
        waitUntil(() -> rows.getAdapter() != null);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("DL1PC1234", text(row, android.R.id.text1));
        // A new request shows up on the list as "Pending".
        assertEquals("Pending", text(row, android.R.id.text2));
    }

    @Test
    public void emptyListEmptyNumberUnknownBusRepeatedRequestAndOffline() {
        prafrance.storeStringData("phone", "9876543210");
        FragementsRequestCoupons requests = requestList();
        // Each test gets a new server, so this user has no requests and the list shows its error
        // layout once the reply arrives.
        waitUntil(() -> requests.findViewById(R.id.request_Coupon_error).getVisibility() == View.VISIBLE);
        assertEquals("No requests", text(requests, R.id.errorText));
        requests.findViewById(R.id.request_Coupon_action).performClick();
        assertEquals(SearchBusActivity.class.getName(),
                shadowOf(requests).getNextStartedActivity().getComponent().getClassName());

        // A blank number is refused with a toast before any search, so the result list never
        // receives an adapter.
        SearchBusActivity search = search(" ");
        assertEquals("Please enter bus number", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) search.findViewById(R.id.sb_list)).getAdapter());
        search("ZZ99");
        waitForToast("No bus found");

        // The method reference calls request once, right here; only isFinishing on the returned
        // screen is polled.
        waitUntil(request("1234")::isFinishing);
        requestList(); // back on the list: home is not to open it again
        assertFalse(prafrance.getBoolenData("flag"));
        search = request("1234");
        waitForToast("Coupon already requested for this bus");
        // A repeated request for the same bus is refused and leaves the search screen open.
        assertFalse(search.isFinishing());

        // Clearing the active network is seen by both the search screen and the later request
        // list, as both assertions below show.
        shadowOf((ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search("1234");
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // Resetting the toasts makes the next assertion prove that the list screen showed its own
        // offline toast, not the search screen's.
        ShadowToast.reset();
        requestList();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
