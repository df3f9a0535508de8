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
import android.widget.Button;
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
 * day, with the counts of present ("P") and absent ("A") days.
 */
public class AttendanceMonthwise extends AppCompatActivity {
    private MyPrafrance prafrance;
    private ConnectionDetector detector;
    private ProgressDialog dialog;
    private String uniqeID;
    private Calendar month;
    private TextView tvMonth, tvPresent, tvAbsent, tvEmpty;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_monthwise);
        prafrance = new MyPrafrance(this);
        detector = new ConnectionDetector(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        uniqeID = getIntent().getStringExtra("uniqeID");

        tvMonth = (TextView) findViewById(R.id.am_month);
        tvPresent = (TextView) findViewById(R.id.am_present);
        tvAbsent = (TextView) findViewById(R.id.am_absent);
        tvEmpty = (TextView) findViewById(R.id.am_empty);
        listView = (ListView) findViewById(R.id.am_list);
        Button prev = (Button) findViewById(R.id.am_prev);
        Button next = (Button) findViewById(R.id.am_next);

        month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, -1);
                load();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, 1);
                load();
            }
        });
        load();
    }

    private void load() {
        tvMonth.setText(new SimpleDateFormat("MMMM yyyy", Locale.US).format(month.getTime()));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String from = format.format(month.getTime());
        Calendar last = (Calendar) month.clone();
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        String to = format.format(last.getTime());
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
        GlobalApp.getRestService().getAttendanceReport(prafrance.getStringData("phone"), uniqeID, from, to,
                new Callback<AttendanceReportHeader>() {
                    @Override
                    public void success(AttendanceReportHeader header, Response response) {
                        dialog.dismiss();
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
            if ("P".equalsIgnoreCase(row.getStatus())) {
                present++;
            } else if ("A".equalsIgnoreCase(row.getStatus())) {
                absent++;
            }
        }
        tvPresent.setText("Present: " + present);
        tvAbsent.setText("Absent: " + absent);
        tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setAdapter(new RowAdapter(this, rows));
    }

    /** One attendance row: date, status, in time, out time. Also used by AttendanceFrameLayout. */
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
