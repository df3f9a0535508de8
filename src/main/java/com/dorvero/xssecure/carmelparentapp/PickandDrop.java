/*
 * Collects a date, a time, a pick or drop choice and a remark for one child and posts them to the
 * server. The child is identified by the elementid and accountid extras read in onCreate. Date and
 * time are stored in fields only when chosen in their pickers. The submit button checks them and
 * the other inputs in a fixed order before pickDrop sends the request under a blocking progress
 * dialog.
 */
package com.dorvero.xssecure.carmelparentapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

import pojoresponse.Pojoresponce;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.MyPrafrance;
import utils.ToastClass;

/**
 * Tells the school that the parent will pick up ("pick") or drop ("drop") the child on a date and
 * time, with a remark.
 */
public class PickandDrop extends AppCompatActivity {
    private MyPrafrance prafrance;
    private ConnectionDetector detector;
    /**
     * Built once in onCreate and reused for every submit; it is not cancelable, so the user waits
     * for the reply.
     */
    private ProgressDialog dialog;
    private String elementid, accountid;
    private TextView tvDate, tvTime;
    private RadioButton rbPick, rbDrop;
    private EditText editRemark;
    /**
     * Null until picked, and the submit check treats null as not chosen. They are sent as
     * yyyy-MM-dd and HH:mm:00.
     */
    private String date, time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickand_drop);
        prafrance = new MyPrafrance(this);
        detector = new ConnectionDetector(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        elementid = getIntent().getStringExtra("elementid");
        accountid = getIntent().getStringExtra("accountid");

        tvDate = (TextView) findViewById(R.id.pd_date);
        tvTime = (TextView) findViewById(R.id.pd_time);
        rbPick = (RadioButton) findViewById(R.id.pd_pick);
        rbDrop = (RadioButton) findViewById(R.id.pd_drop);
        editRemark = (EditText) findViewById(R.id.pd_remark);
        Button submit = (Button) findViewById(R.id.pd_submit);

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date picker opens on today's date.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(PickandDrop.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // The picker's month is zero-based, so month + 1 is written; month 0 with
                        // day 5 ends in "-01-05".
                        date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                        tvDate.setText(date);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time picker opens on the current time in 24-hour mode.
                Calendar c = Calendar.getInstance();
                new TimePickerDialog(PickandDrop.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // Seconds are always zero, so 14:07 is stored as "14:07:00".
                        time = String.format(Locale.US, "%02d:%02d:00", hour, minute);
                        tvTime.setText(time);
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A remark of only spaces trims to empty and is refused below.
                String remark = editRemark.getText().toString().trim();
                // Checks run in this order and only the first failing one is reported: child ids,
                // date, pick or drop, time, remark, connection.
                if (TextUtils.isEmpty(elementid) || TextUtils.isEmpty(accountid)) {
                    ToastClass.showToast(PickandDrop.this, "No child selected");
                } else if (date == null) {
                    ToastClass.showToast(PickandDrop.this, "Please select date");
                } else if (!rbPick.isChecked() && !rbDrop.isChecked()) {
                    ToastClass.showToast(PickandDrop.this, "Please choose pick or drop");
                } else if (time == null) {
                    ToastClass.showToast(PickandDrop.this, "Please select time");
                } else if (TextUtils.isEmpty(remark)) {
                    ToastClass.showToast(PickandDrop.this, "Please enter remark");
                } else if (!detector.isConnectingToInternet()) {
                    ToastClass.showToast(PickandDrop.this, "No Internet Connection");
                } else {
                    // Pick is sent if its button is checked; otherwise drop, which the earlier
                    // check guarantees is checked.
                    pickDrop(rbPick.isChecked() ? "pick" : "drop", remark);
                }
            }
        });
    }

    private void pickDrop(String type, String remark) {
        // Shown before the call and dismissed in both callbacks.
        dialog.show();
        GlobalApp.getRestService().pickDrop(prafrance.getStringData("phone"), elementid, accountid, date, type,
                time, remark, new Callback<Pojoresponce>() {
                    @Override
                    public void success(Pojoresponce responce, Response response) {
                        dialog.dismiss();
                        // The server's message is shown whatever the code, and the screen stays
                        // open after a submit.
                        ToastClass.showToast(PickandDrop.this, responce.getMessage());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dialog.dismiss();
                        ToastClass.showToast(PickandDrop.this, "Connection error.Try again.");
                    }
                });
    }
}
