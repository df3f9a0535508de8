/*
 * Tests the home screen, SliderActivity, against ServerTest's loopback server. The tests cover
 * coupon cards, the ad banner, the notices bottom sheet, drawer navigation, the exit dialog, the
 * unread badge, the rating prompt, an unknown user and offline behaviour. home seeds the phone
 * number, the rating flag and local coupon rows before building the screen, and keeps the
 * controller so tests can pause and resume it. next and nextScreen read the activities the screen
 * has started. The static helpers card and text are shared with ProfileTest and
 * SearchBusActivityTest.
 */
package com.dorvero.xssecure.carmelparentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import database.DatabaseAdapter;
import fragment.FragementsRequestCoupons;
import fragment.FragmentCarPool;
import fragment.FragmentFeed;
import fragment.FragmentFeedBack;
import fragment.FragmentSettings;
import fragment.FragmentsGroups;
import fragment.IntractFragment;
import fragment.LocationAlertFragment;
import fragment.NoticeHistoryFragment;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pojoresponse.GetAdRespnse;

public class SliderActivityTest extends ServerTest {
    /**
     * Set by home, so home must run before next, nextScreen or any pause and resume in a test.
     */
    private ActivityController<SliderActivity> controller;

    /** Home of a user whose table holds the given coupons; the rating prompt is off. */
    private SliderActivity home(String phone, String... coupons) {
        prafrance.storeStringData("phone", phone);
        prafrance.storeBoolenData("rateapp", true);
        DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        db.open();
        for (String code : coupons) {
            // Seeds local coupon rows with placeholder values, so tests can see what the server's
            // answer does to the local table.
            db.addStudentInfromation(code, "Old", "Old", "", "OLD", "2030-03-31", "0");
        }
        db.close();
        // setup runs create, start and resume, which is where the screen starts its server loads.
        controller = Robolectric.buildActivity(SliderActivity.class).setup();
        return controller.get();
    }

    /** A card of the list as the adapter binds it. */
    @SuppressWarnings("unchecked")
    static View card(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Builds and binds a holder of view type 0 directly, so a card can be checked and clicked
        // without the list laying out any children.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View parent, int id) {
        // Throws if the id is missing or is not a TextView, which fails the test at the lookup
        // itself.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        // Searches the whole window so ids anywhere in the screen's layout are found.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Runs the drawer's slide as a drawn frame would (Robolectric draws no frames). */
    private static boolean frame(DrawerLayout drawer) {
        // computeScroll advances the drawer's slide by one step. Returning true lets this be
        // chained with && in a waitUntil condition, so each poll also moves the animation on.
        drawer.computeScroll();
        return true;
    }

    private Intent next() {
        // Each call takes one intent off the shadow's queue of started activities and returns null
        // when none is left, so the order of calls matters.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    private String nextScreen() {
        return next().getComponent().getClassName();
    }

    @Test
    public void showsServerCouponsBannerAndNotices() {
        SliderActivity home = home("9876543210", "OLD1");
        RecyclerView list = home.findViewById(R.id.studentListt);
        // Waits for the server's coupons; the card at index 1 is CPN1002.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        View card = card(list, 1);
        assertEquals("Diya Sharma", text(card, R.id.listName));
        assertEquals("DL1PC5678", text(card, R.id.listBusNumber));
        // The card shows its expiry date as day, short month name and year.
        assertEquals("expire on 31 Mar 2030", text(card, R.id.listExpDate));
        card.performClick();
        // Tapping a card passes its coupon code as "key", and its edit button passes the same code
        // as "pic".
        assertEquals("CPN1002", next().getStringExtra("key"));
        card.findViewById(R.id.cardEdit).performClick();
        assertEquals("CPN1002", next().getStringExtra("pic"));
        home.findViewById(R.id.couponAction).performClick();
        assertEquals(Activity_AddCouponManually.class.getName(), nextScreen());

        ViewPager banner = home.findViewById(R.id.dashboard_viewpager);
        waitUntil(() -> banner.getChildCount() > 0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.getChildAt(0).findViewById(R.id.adapter_pagerimg).performClick();
        // Tapping the banner image opens the ad's page as the intent's data address.
        assertEquals("http://www.carmelschool.example/uniforms", next().getDataString());

        View sheet = home.findViewById(R.id.bottomsheetlayout);
        ViewPager notices = home.findViewById(R.id.viewPagerr);
        waitUntil(() -> sheet.getVisibility() == View.VISIBLE && notices.getChildCount() > 0);
        assertEquals(2, notices.getAdapter().getCount());
        assertEquals("Annual Day", text(notices.getChildAt(0), R.id.notice_title));
        // The notices pager moves to its second page by itself; waitUntil advances the looper
        // clock 200 ms per round until it does.
        waitUntil(() -> notices.getCurrentItem() == 1);
        home.findViewById(R.id.bottmlayout).performClick();
        // Tapping the bar expands the bottom sheet.
        waitUntil(() -> BottomSheetBehavior.from(sheet).getState() == BottomSheetBehavior.STATE_EXPANDED);
    }

    @Test
    public void eachBannerPageOpensAndLogsItsOwnAd() {
        SliderActivity home = home("9876543210");
        ArrayList<GetAdRespnse> ads = new ArrayList<>();
        for (String n : new String[]{"1", "2"}) {
            ads.add(new Gson().fromJson("{logKey: 'B" + n + "', website: 'site" + n + ".example', clickUrl: 'link" + n
                    + ".example', adUrl: ''}", GetAdRespnse.class));
        }
        // The adapter is an inner class of SliderActivity, so it is created through the home
        // instance.
        SliderActivity.ViewPagerAdapterr adapter = home.new ViewPagerAdapterr(home, ads);
        FrameLayout pages = new FrameLayout(home);
        View first = (View) adapter.instantiateItem(pages, 0);
        // Page 1 is also built so the clicks on page 0 show that each page keeps its own ad rather
        // than the last one built.
        adapter.instantiateItem(pages, 1);
        first.findViewById(R.id.adapter_pagerimg).performClick();
        assertEquals("http://site1.example", next().getDataString());
        first.findViewById(R.id.openLinkk).performClick();
        assertEquals("http://link1.example", next().getDataString());
        // The -1 limit keeps a match at the end from being dropped; a length of 3 means
        // "adid":"B1" occurs exactly twice in the table.
        waitUntil(() -> rows("adviews").split("\"adid\":\"B1\"", -1).length == 3);
    }

    @Test
    public void drawerOpensScreensAndBackAsksBeforeExit() {
        SliderActivity home = home("9876543210");
        NavigationView nav = home.findViewById(R.id.navigationHlp);
        // Parallel arrays: the menu item at each index must start the screen at the same index in
        // screens.
        int[] items = {R.id.menu_Help, R.id.menu_alert, R.id.menu_group, R.id.menu_car_pool, R.id.menu_req_coupon,
                R.id.menu_Noticehistory, R.id.menu_interact, R.id.menu_settings, R.id.menu_feedback};
        Class<?>[] screens = {FragmentFeed.class, LocationAlertFragment.class, FragmentsGroups.class,
                FragmentCarPool.class, FragementsRequestCoupons.class, NoticeHistoryFragment.class,
                IntractFragment.class, FragmentSettings.class, FragmentFeedBack.class};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), nextScreen());
        }
        // The inquiry item starts an ACTION_VIEW intent rather than a screen of the app.
        nav.getMenu().performIdentifierAction(R.id.menu_inquiry, 0);
        assertEquals(Intent.ACTION_VIEW, next().getAction());

        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        home.findViewById(R.id.imgmenu).performClick();
        // The drawer's open and close animations finish only when frame keeps driving them during
        // the polling.
        waitUntil(() -> frame(drawer) && drawer.isDrawerOpen(GravityCompat.START));
        home.onBackPressed();
        waitUntil(() -> frame(drawer) && !drawer.isDrawerOpen(GravityCompat.START));
        home.onBackPressed();
        // The first back press after the drawer has closed shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?", text(exit.findViewById(android.R.id.content), android.R.id.message));
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the main looper so the dialog button's effects are handled before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void badgeShowsUnreadCountUntilAlertsOpen() {
        // The count is stored before the screen is created, so the badge shows it from the start.
        prafrance.storeInt("notification", 3);
        SliderActivity home = home("9876543210");
        TextView badge = home.findViewById(R.id.notificationCountText);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        prafrance.storeInt("notification", 4);
        // Home refreshes the badge on the "alertmessage" broadcast, the same action PushAlertTest
        // expects the messaging service to send.
        home.sendBroadcast(new Intent("alertmessage"));
        waitUntil(() -> badge.getText().toString().equals("4"));
        home.findViewById(R.id.notificationLayout).performClick();
        assertEquals(FragmentFeed.class.getName(), nextScreen());
        assertEquals(View.GONE, badge.getVisibility());
        // Opening the alerts hides the badge and resets the stored unread count to 0.
        assertEquals(0, prafrance.getIntdata("notification"));
    }

    @Test
    public void ratingPromptOpensStoreAndStops() {
        home("9876543210");
        // The flag is turned off only after creation; the prompt may need several resumes to
        // appear, so the loop stops at the first dialog or after 40 rounds.
        prafrance.storeBoolenData("rateapp", false);
        for (int i = 0; i < 40 && ShadowDialog.getLatestDialog() == null; i++) {
            controller.pause().resume();
        }
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.btn_rate).performClick();
        // The rate button opens the store page and sets "rateapp" back to true.
        assertTrue(next().getDataString().startsWith("https://play.google.com/store/apps/details"));
        assertTrue(prafrance.getBoolenData("rateapp"));
        for (int i = 0; i < 20; i++) {
            controller.pause().resume();
        }
        // Twenty more resumes show no second dialog; the rating dialog stays the only one shown in
        // this test.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void unknownNumberEmptiesCouponTable() {
        // The server does not know this number, so the list is hidden, the empty-state text shows,
        // and the seeded CPN1001 row is gone from the local table.
        SliderActivity home = home("9000000000", "CPN1001");
        waitUntil(() -> home.findViewById(R.id.studentListt).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.dash_textOne).getVisibility());
        DatabaseAdapter db = new DatabaseAdapter(home);
        db.open();
        assertEquals(0, db.getStudentInfo().size());
        db.close();
        home.findViewById(R.id.addCoupons).performClick();
        assertEquals(SearchBusActivity.class.getName(), nextScreen());
    }

    @Test
    public void offlineRefreshAndTrackingAreRefused() {
        SliderActivity home = home("9876543210", "CPN1001");
        RecyclerView list = home.findViewById(R.id.studentListt);
        ViewPager banner = home.findViewById(R.id.dashboard_viewpager);
        // Waits until the banner has its adapter before going offline, so the banner had loaded
        // while online.
        waitUntil(() -> banner.getAdapter() != null);
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.findViewById(R.id.refreshListt).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        card(list, 0).performClick();
        // Offline, tapping a card starts nothing and shows a message dialog instead.
        assertNull(next());
        assertEquals("Please check your internet connection or try again later.",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        controller.pause().resume();
        // A resume while offline hides the banner.
        assertEquals(View.GONE, banner.getVisibility());
    }
}
