/*
 * Tests the leave, pick-and-drop and attendance screens. Each is reached by tapping the first
 * child in the group list and then a button on the panel that appears, and is driven through its
 * validation toasts, date and time pickers and server replies. Other cases open a screen directly
 * with another number's child id, an unknown phone or no network, and check the message or error
 * view shown.
 */
package com.dorvero.xssecure.carmelparentapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import fragment.FragmentsGroups;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Leave, pick and drop and attendance, each opened from the child list's panel for the first child. */
public class ChildScreensTest extends ServerTest {

    /**
     * Stores the phone number, waits for the child list, clicks row 0, checks that the panel names
     * that child, then builds the screen from the intent the chosen panel button started.
     */
    private <T extends Activity> T fromPanel(int button, Class<T> screen) {
        prafrance.storeStringData("phone", "9876543210");
        FragmentsGroups groups = Robolectric.buildActivity(FragmentsGroups.class).setup().get();
        ListView list = groups.findViewById(R.id.myrecycleView);
        waitUntil(() -> list.getAdapter() != null);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("Aarav Sharma", text(groups, R.id.name));
        groups.findViewById(button).performClick();
        Intent intent = shadowOf(groups).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * An activity is read through its decor view, so the same lookup serves both activities and
     * row views.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Resets the recorded toasts first so a matching toast from an earlier step cannot satisfy the
     * wait; a null toast means the click is only expected to open a picker.
     */
    private static void click(Activity activity, int id, String toast) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        if (toast != null) {
            waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** Answers the date or time picker the last click opened. */
    private static void pick(int yearOrHour, int monthOrMinute, int day) {
        // Months are passed as 1 to 12 and shifted to the picker's zero-based month, while for a
        // time picker the first two numbers are hour and minute and the third is ignored.
        // Confirming and idling delivers the picked value to the screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof DatePickerDialog) {
            ((DatePickerDialog) dialog).updateDate(yearOrHour, monthOrMinute - 1, day);
        } else {
            ((TimePickerDialog) dialog).updateTime(yearOrHour, monthOrMinute);
        }
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Passes waitUntil the condition that the most recent dialog is no longer showing, which the
     * load steps below use to tell that a fetch has finished.
     */
    private static void loaded() {
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Opens the attendance history from the panel and waits until its adapter holds the expected
     * number of rows.
     */
    private RecyclerView history(int rows) {
        RecyclerView list = fromPanel(R.id.tvAttendance, E_showAttendance.class).findViewById(R.id.attendancelv);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** The row the list shows for a position once scrolled to it. */
    private static View row(RecyclerView list, int position) {
        // The holder is created for view type 0 and bound directly without being attached to the
        // list, so every row is treated as type 0.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void appliesWholeDayAndTimedLeaveAndCancelsOne() {
        E_Date leave = fromPanel(R.id.tvLeave, E_Date.class);
        // Validation runs in this order: date, both times, to time after from time, then reason.
        click(leave, R.id.ed_submit, "Please select date");
        click(leave, R.id.ed_date, null);
        pick(2026, 12, 21);
        click(leave, R.id.ed_submit, "Please select from and to time");
        click(leave, R.id.ed_fromtime, null);
        pick(10, 0, 0);
        click(leave, R.id.ed_totime, null);
        // A to time of 9:30 against a from time of 10:00 is refused because it is not after it.
        pick(9, 30, 0);
        click(leave, R.id.ed_submit, "To time must be after from time");
        click(leave, R.id.ed_totime, null);
        pick(11, 0, 0);
        click(leave, R.id.ed_submit, "Please enter reason");
        ((EditText) leave.findViewById(R.id.ed_reason)).setText("Dentist");
        click(leave, R.id.ed_submit, "Leave applied");
        assertEquals(true, leave.isFinishing());

        // The second leave is for a whole day, so no times are picked.
        leave = fromPanel(R.id.tvLeave, E_Date.class);
        click(leave, R.id.ed_date, null);
        pick(2026, 12, 22);
        leave.findViewById(R.id.ed_wholeday).performClick();
        ((EditText) leave.findViewById(R.id.ed_reason)).setText("Wedding");
        click(leave, R.id.ed_submit, "Leave applied");

        // The history then holds three rows: an already approved leave with no cancel button, the
        // timed leave showing its times and reason, and the pending whole-day leave with its time
        // row hidden.
        RecyclerView list = history(3);
        View approved = row(list, 0);
        View timed = row(list, 1);
        View wholeDay = row(list, 2);
        assertEquals(View.VISIBLE, approved.findViewById(R.id.imgaccepted).getVisibility());
        assertEquals(View.GONE, approved.findViewById(R.id.cancel).getVisibility());
        assertEquals(View.VISIBLE, timed.findViewById(R.id.layoutfromtime).getVisibility());
        assertEquals("10:00:00 11:00:00 Dentist", text(timed, R.id.fromtime) + " " + text(timed, R.id.totime)
                + " " + text(timed, R.id.leavereason));
        assertEquals(View.GONE, wholeDay.findViewById(R.id.layoutfromtime).getVisibility());
        assertEquals(View.VISIBLE, wholeDay.findViewById(R.id.imgpending).getVisibility());

        // Cancelling asks for confirmation; after the toast the history is reopened, and the
        // whole-day row shows as cancelled with no cancel button.
        wholeDay.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Leave cancelled. Swipe to refresh.".equals(ShadowToast.getTextOfLatestToast()));
        wholeDay = row(history(3), 2);
        assertEquals(View.VISIBLE, wholeDay.findViewById(R.id.imgcancelled).getVisibility());
        assertEquals(View.GONE, wholeDay.findViewById(R.id.cancel).getVisibility());
    }

    @Test
    public void leaveOfAnotherNumbersChildIsRefused() {
        prafrance.storeStringData("phone", "9876543210");
        // Opened directly with a child id not linked to the stored phone, the leave is refused by
        // the server and the screen stays open; the attendance history for such a child shows its
        // error view.
        E_Date leave = Robolectric.buildActivity(E_Date.class, new Intent().putExtra("elementID", "E2")).setup().get();
        click(leave, R.id.ed_date, null);
        pick(2026, 12, 21);
        leave.findViewById(R.id.ed_wholeday).performClick();
        ((EditText) leave.findViewById(R.id.ed_reason)).setText("Trip");
        click(leave, R.id.ed_submit, "Child not found");
        assertEquals(false, leave.isFinishing());

        E_showAttendance history = Robolectric.buildActivity(E_showAttendance.class,
                new Intent().putExtra("uniqeID", "STU002")).setup().get();
        waitUntil(() -> history.findViewById(R.id.showattendance_error).getVisibility() == View.VISIBLE);
    }

    @Test
    public void refreshAfterAFailedLoadHidesTheError() throws Exception {
        // An unknown phone makes the first load fail; switching to the known phone and refreshing
        // must then hide the error.
        prafrance.storeStringData("phone", "9000000000");
        E_showAttendance history = Robolectric.buildActivity(E_showAttendance.class,
                new Intent().putExtra("uniqeID", "STU001")).setup().get();
        View error = history.findViewById(R.id.showattendance_error);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        prafrance.storeStringData("phone", "9876543210");
        // SwipeRefreshLayout keeps its listener in the private field mListener, and reading it by
        // reflection lets the test fire onRefresh as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(history.findViewById(R.id.swiperefreshstatus))).onRefresh();
        RecyclerView list = history.findViewById(R.id.attendancelv);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void sendsPickRequestOnceAllIsFilledAndOnline() {
        PickandDrop pd = fromPanel(R.id.tvPickDrop, PickandDrop.class);
        click(pd, R.id.pd_submit, "Please select date");
        click(pd, R.id.pd_date, null);
        pick(2026, 12, 21);
        // Checks run date, pick or drop, time, then remark.
        click(pd, R.id.pd_submit, "Please choose pick or drop");
        pd.findViewById(R.id.pd_pick).performClick();
        click(pd, R.id.pd_submit, "Please select time");
        click(pd, R.id.pd_time, null);
        pick(14, 30, 0);
        click(pd, R.id.pd_submit, "Please enter remark");
        ((EditText) pd.findViewById(R.id.pd_remark)).setText("Grandfather collects");

        ConnectivityManager cm = connectivity();
        // The current network info is kept so it can be restored after the offline attempt.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(pd, R.id.pd_submit, "No Internet Connection");
        shadowOf(cm).setActiveNetworkInfo(online);
        // The confirmation repeats the chosen date and the time, with seconds added.
        click(pd, R.id.pd_submit, "Your pick request for 2026-12-21 14:30:00 is recorded");
    }

    @Test
    public void countsPresentAndAbsentByMonthAndShowsOneDay() {
        AttendanceMonthwise month = fromPanel(R.id.tvMonthlyAttendance, AttendanceMonthwise.class);
        loaded();
        // Steps back one month at a time, waiting for each load, until the title shows the target
        // month.
        while (!text(month, R.id.att_title).equals("May 2024")) {
            click(month, R.id.att_prev, null);
            loaded();
        }
        assertEquals("Present: 3 Absent: 1", text(month, R.id.att_present) + " " + text(month, R.id.att_absent));
        // The list has one entry per recorded day: three present plus one absent.
        assertEquals(4, ((ListView) month.findViewById(R.id.att_list)).getAdapter().getCount());
        click(month, R.id.att_next, null);
        loaded();
        assertEquals("Present: 1 Absent: 0", text(month, R.id.att_present) + " " + text(month, R.id.att_absent));

        AttendanceFrameLayout day = fromPanel(R.id.tvDailyAttendance, AttendanceFrameLayout.class);
        loaded();
        // The daily view starts with its empty view shown; tapping the title opens a date picker,
        // and the chosen day lists one absent record.
        assertEquals(View.VISIBLE, day.findViewById(R.id.att_empty).getVisibility());
        click(day, R.id.att_title, null);
        pick(2024, 5, 3);
        loaded();
        AdapterView<?> rows = day.findViewById(R.id.att_list);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("A", text(rows.getAdapter().getView(0, null, rows), R.id.ar_status));
    }

    @Test
    public void attendanceOfAnotherNumbersChildOrOfflineShowsWhy() {
        prafrance.storeStringData("phone", "9876543210");
        // Another number's child gets its toast once the server answers, whereas offline the toast
        // appears during setup and is checked without waiting.
        Robolectric.buildActivity(AttendanceMonthwise.class, new Intent().putExtra("uniqeID", "STU002")).setup();
        waitUntil(() -> "Child not found".equals(ShadowToast.getTextOfLatestToast()));
        ConnectivityManager cm = connectivity();
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(AttendanceFrameLayout.class, new Intent().putExtra("uniqeID", "STU001")).setup();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
