package com.dorvero.xssecure.carmelparentapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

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
 * A child's attendance for one day (today at first; tapping the date picks another).
 */
public class AttendanceFrameLayout extends AppCompatActivity {
    private MyPrafrance prafrance;
    private ConnectionDetector detector;
    private ProgressDialog dialog;
    private String uniqeID;
    private Calendar day;
    private TextView tvDate, tvEmpty;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_frame_layout);
        prafrance = new MyPrafrance(this);
        detector = new ConnectionDetector(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        uniqeID = getIntent().getStringExtra("uniqeID");

        tvDate = (TextView) findViewById(R.id.af_date);
        tvEmpty = (TextView) findViewById(R.id.af_empty);
        listView = (ListView) findViewById(R.id.af_list);
        day = Calendar.getInstance();
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(AttendanceFrameLayout.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        day.set(year, month, dayOfMonth);
                        load();
                    }
                }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        load();
    }

    private void load() {
        String date = String.format(Locale.US, "%04d-%02d-%02d", day.get(Calendar.YEAR),
                day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        tvDate.setText(date);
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
        GlobalApp.getRestService().getAttendanceReport(prafrance.getStringData("phone"), uniqeID, date, date,
                new Callback<AttendanceReportHeader>() {
                    @Override
                    public void success(AttendanceReportHeader header, Response response) {
                        dialog.dismiss();
                        if (header.getCode() == 200 && header.getData() != null) {
                            show(header.getData());
                        } else {
                            ToastClass.showToast(AttendanceFrameLayout.this, header.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dialog.dismiss();
                        ToastClass.showToast(AttendanceFrameLayout.this, "Connection error.Try again.");
                    }
                });
    }

    private void show(List<Pojo_attendance> rows) {
        tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setAdapter(new AttendanceMonthwise.RowAdapter(this, rows));
    }
}
