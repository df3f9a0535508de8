/*
 * Tests adding a coupon code by hand. A known code closes the screen and adds a third child card
 * to the home list, while a blank, unknown or offline submission keeps the screen open and shows a
 * toast.
 */
package com.dorvero.xssecure.carmelparentapp;

import static com.dorvero.xssecure.carmelparentapp.SliderActivityTest.card;
import static com.dorvero.xssecure.carmelparentapp.SliderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class Activity_AddCouponManuallyTest extends ServerTest {

    /**
     * Stores the phone number before the activity is created, then types the code and submits,
     * returning without waiting for any reply.
     */
    private Activity_AddCouponManually submit(String code) {
        prafrance.storeStringData("phone", "9876543210");
        Activity_AddCouponManually add = Robolectric.setupActivity(Activity_AddCouponManually.class);
        ((EditText) add.findViewById(R.id.acm_code)).setText(code);
        add.findViewById(R.id.acm_submit).performClick();
        return add;
    }

    @Test
    public void addedCouponShowsOnHome() {
        Activity_AddCouponManually add = submit("CPN1003");
        waitUntil(add::isFinishing);
        assertEquals("Coupon added", ShadowToast.getTextOfLatestToast());

        prafrance.storeBoolenData("rateapp", true);
        RecyclerView list = Robolectric.setupActivity(SliderActivity.class).findViewById(R.id.studentListt);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("Kabir Verma", text(card(list, 2), R.id.listName));
    }

    @Test
    public void emptyUnknownOrOfflineCodeIsRefused() {
        // Whitespace-only input is refused before any request, so its toast is checked at once;
        // the unknown code needs the server's answer, so that toast is waited for.
        submit("  ");
        assertEquals("Please enter coupon code", ShadowToast.getTextOfLatestToast());
        Activity_AddCouponManually add = submit("CPN9999");
        waitUntil(() -> "Invalid coupon code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());

        // With no active network the next submission is refused at once, again before any request
        // is made.
        shadowOf((ConnectivityManager) add.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit("CPN1003");
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
