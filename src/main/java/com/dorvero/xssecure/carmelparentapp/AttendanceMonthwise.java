/*
 * Fetches a child's attendance report for a date range and lists it with present and absent
 * counts. onCreate calls setUp once and then load. Every later change of period goes through load:
 * it asks period for the range, clears the list, then requests the report with the stored phone
 * and the "uniqeID" extra. Subclasses change the range by overriding setUp and period, which share
 * the protected day calendar and format.
 */
package com.dorvero.xssecure.carmelparentapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import pojo.Pojo_attendance;

import pojoresponse.AttendanceReportHeader;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.MyPrafrance;
import utils.ToastClass;

/**
 * A child's attendance for one month (the current one at first, the arrows change it), one row a
 * day, with the counts of present ("P") and absent ("A") days. AttendanceFrameLayout shows one day.
 */
public class AttendanceMonthwise extends AppCompatActivity {
    private MyPrafrance prafrance;
    private ConnectionDetector detector;
    private ProgressDialog dialog;
    private String uniqeID;
    /** The first day of the month shown (the day itself in AttendanceFrameLayout). */
    protected final Calendar day = Calendar.getInstance();
    /**
     * Locale.US keeps the digits and the yyyy-MM-dd text the same whatever the device locale.
     */
    protected final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    protected TextView tvTitle;
    private TextView tvPresent, tvAbsent, tvEmpty;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        prafrance = new MyPrafrance(this);
        detector = new ConnectionDetector(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        uniqeID = getIntent().getStringExtra("uniqeID");

        tvTitle = (TextView) findViewById(R.id.att_title);
        tvPresent = (TextView) findViewById(R.id.att_present);
        tvAbsent = (TextView) findViewById(R.id.att_absent);
        tvEmpty = (TextView) findViewById(R.id.att_empty);
        listView = (ListView) findViewById(R.id.att_list);
        // setUp runs before the first load, so period already sees any change it makes to day.
        setUp();
        load();
    }

    /** The arrows move a month back or on. */
    protected void setUp() {
        // Without this, the start date would be today's day of the month, and stepping from the
        // 31st would clamp to a shorter month's last day.
        day.set(Calendar.DAY_OF_MONTH, 1);
        findViewById(R.id.att_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add carries the year over, so going back from January gives December of
                // the year before.
                day.add(Calendar.MONTH, -1);
                load();
            }
        });
        findViewById(R.id.att_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                day.add(Calendar.MONTH, 1);
                load();
            }
        });
    }

    /** Shows the period and returns its first and last day. */
    protected String[] period() {
        tvTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.US).format(day.getTime()));
        // The calendar is cloned, so setting the last day does not move the shared day.
        Calendar last = (Calendar) day.clone();
        // getActualMaximum gives the month's length, so February of a leap year ends on the 29th
        // and April on the 30th.
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new String[]{format.format(day.getTime()), format.format(last.getTime())};
    }

    protected void load() {
        String[] period = period();
        // The list and counts are cleared first, so a skipped or failed request leaves an empty
        // view instead of the previous period's rows.
        show(new ArrayList<Pojo_attendance>());
        if (TextUtils.isEmpty(uniqeID)) {
            ToastClass.showToast(this, "No child selected");
            return;
        }
        if (!detector.isConnectingToInternet()) {
            ToastClass.showToast(this, "No Internet Connection");
            return;
        }
        dialog.show();
        // Both ends come from period as yyyy-MM-dd strings.
        GlobalApp.getRestService().getAttendanceReport(prafrance.getStringData("phone"), uniqeID, period[0], period[1],
                new Callback<AttendanceReportHeader>() {
                    @Override
                    public void success(AttendanceReportHeader header, Response response) {
                        dialog.dismiss();
                        // Only code 200 with data fills the list. In every other case the server's
                        // message is shown and the cleared list stays.
                        if (header.getCode() == 200 && header.getData() != null) {
                            show(header.getData());
                        } else {
                            ToastClass.showToast(AttendanceMonthwise.this, header.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dialog.dismiss();
                        ToastClass.showToast(AttendanceMonthwise.this, "Connection error.Try again.");
                    }
                });
    }

    private void show(List<Pojo_attendance> rows) {
        int present = 0;
        int absent = 0;
        for (Pojo_attendance row : rows) {
            // Status is compared ignoring case, and other values are listed but counted in neither
            // total. Rows "P", "a" and "L" give Present: 1 and Absent: 1.
            if ("P".equalsIgnoreCase(row.getStatus())) {
                present++;
            } else if ("A".equalsIgnoreCase(row.getStatus())) {
                absent++;
            }
        }
        tvPresent.setText("Present: " + present);
        tvAbsent.setText("Absent: " + absent);
        tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter is set each time, which replaces the whole list rather than updating the
        // old adapter.
        listView.setAdapter(new RowAdapter(this, rows));
    }

    /** One attendance row: date, status, in time, out time. */
    static class RowAdapter extends ArrayAdapter<Pojo_attendance> {
        RowAdapter(Context context, List<Pojo_attendance> rows) {
            super(context, R.layout.attendance_row, rows);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.attendance_row, parent, false);
            Pojo_attendance row = getItem(position);
            ((TextView) v.findViewById(R.id.ar_date)).setText(row.getDate());
            ((TextView) v.findViewById(R.id.ar_status)).setText(row.getStatus());
            ((TextView) v.findViewById(R.id.ar_in)).setText(row.getInTime());
            ((TextView) v.findViewById(R.id.ar_out)).setText(row.getOutTime());
            return v;
        }
    }
}
