/*
 * Collects a leave date, optional from and to times and a reason, and checks them in a fixed
 * order. It then sends them to the applyLeave call with the stored phone and the "elementID"
 * extra. The picker callbacks store the date and times as formatted strings in fields, so submit
 * sees only what the user picked. Ticking the whole-day box hides the time row and sends the
 * whole-day value as both times.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * Applies for a child's leave on one date, either the whole day (both times "00:00:00") or
 * between two times, with a reason. The leave then shows in E_showAttendance.
 */
public class E_Date extends AppCompatActivity {
    /**
     * This value is sent as both from and to when the whole-day box is ticked.
     */
    private static final String WHOLE_DAY = "00:00:00";
    private MyPrafrance prafrance;
    private ConnectionDetector detector;
    private ProgressDialog dialog;
    private String elementID;
    private TextView tvDate, tvFrom, tvTo;
    private CheckBox wholeDay;
    private EditText editReason;
    /**
     * These are null until picked, and submit checks for null to know whether a choice was made.
     */
    private String leaveDate, fromTime, toTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_date);
        prafrance = new MyPrafrance(this);
        detector = new ConnectionDetector(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        elementID = getIntent().getStringExtra("elementID");

        tvDate = (TextView) findViewById(R.id.ed_date);
        tvFrom = (TextView) findViewById(R.id.ed_fromtime);
        tvTo = (TextView) findViewById(R.id.ed_totime);
        wholeDay = (CheckBox) findViewById(R.id.ed_wholeday);
        editReason = (EditText) findViewById(R.id.ed_reason);
        final LinearLayout timeLayout = (LinearLayout) findViewById(R.id.ed_timelayout);
        Button submit = (Button) findViewById(R.id.ed_submit);

        wholeDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This only hides the time row; times picked earlier stay in the fields and are
                // ignored while the box is ticked.
                timeLayout.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today, not on a date chosen earlier.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(E_Date.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months run from 0 to 11, hence month + 1, so month 2 and day
                        // 5 become "-03-05" at the end of the zero-padded yyyy-MM-dd text.
                        leaveDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                        tvDate.setText(leaveDate);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        tvFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(true);
            }
        });
        tvTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(false);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = editReason.getText().toString().trim();
                // The checks run in this order and stop at the first failure, so only one message
                // shows per tap.
                if (TextUtils.isEmpty(elementID)) {
                    ToastClass.showToast(E_Date.this, "No child selected");
                } else if (leaveDate == null) {
                    ToastClass.showToast(E_Date.this, "Please select date");
                } else if (!wholeDay.isChecked() && (fromTime == null || toTime == null)) {
                    ToastClass.showToast(E_Date.this, "Please select from and to time");
                } else if (!wholeDay.isChecked() && fromTime.compareTo(toTime) >= 0) {
                    // This is reached when from is not before to. Times are zero-padded HH:mm:00,
                    // so string order matches clock order: "09:30:00" before "14:00:00" passes,
                    // and equal times land here. The check above already ensured both are
                    // non-null.
                    ToastClass.showToast(E_Date.this, "To time must be after from time");
                } else if (TextUtils.isEmpty(reason)) {
                    ToastClass.showToast(E_Date.this, "Please enter reason");
                } else if (!detector.isConnectingToInternet()) {
                    ToastClass.showToast(E_Date.this, "No Internet Connection");
                } else if (wholeDay.isChecked()) {
                    // The whole-day value replaces any picked times, even ones still stored in the
                    // fields.
                    applyLeave(WHOLE_DAY, WHOLE_DAY, reason);
                } else {
                    applyLeave(fromTime, toTime, reason);
                }
            }
        });
    }

    private void pickTime(final boolean from) {
        Calendar c = Calendar.getInstance();
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // The 24-hour picker and the zero padding turn 9 and 5 into "09:05:00", which
                // keeps the string comparison in submit valid.
                String time = String.format(Locale.US, "%02d:%02d:00", hour, minute);
                if (from) {
                    fromTime = time;
                    tvFrom.setText(time);
                } else {
                    toTime = time;
                    tvTo.setText(time);
                }
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
    }

    private void applyLeave(String from, String to, String reason) {
        dialog.show();
        // leaveDate is read from the field at send time, and it is non-null here because submit
        // checked it.
        GlobalApp.getRestService().applyLeave(prafrance.getStringData("phone"), elementID, leaveDate, from, to,
                reason, new Callback<Pojoresponce>() {
                    @Override
                    public void success(Pojoresponce responce, Response response) {
                        dialog.dismiss();
                        // Only code 200 closes the screen; other codes keep the form filled and
                        // show the server's message.
                        if (responce.getCode() == 200) {
                            ToastClass.showToast(E_Date.this, "Leave applied");
                            finish();
                        } else {
                            ToastClass.showToast(E_Date.this, responce.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dialog.dismiss();
                        ToastClass.showToast(E_Date.this, "Connection error.Try again.");
                    }
                });
    }
}
