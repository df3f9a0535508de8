/*
 * Lets the user create or edit a location alert for one vehicle and sends it to the server in one
 * call. In edit mode onCreate fills the form from the intent extras and hides the vehicle spinner.
 * In create mode it loads the student list from the local database and fills the spinner in the
 * same order, so a spinner position indexes students. The alert place is held in the place field,
 * set from the extras or by map taps, and its marker is drawn once onMapReady delivers the map.
 * save checks the form in a fixed order, shows a blocking progress dialog and finishes the
 * activity only when the server answers with code 200.
 */
package com.dorvero.xssecure.carmelparentapp;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import database.DatabaseAdapter;
import pojo.PojoStudent;
import pojoresponse.Pojoresponce;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import utils.ConnectionDetector;
import utils.MyPrafrance;
import utils.ToastClass;

/**
 * Creates a location alert (extra "update" false: vehicle from the active coupons) or edits one
 * (extras coupon, devicename, starttime, endtime, alloweddays, lat, lng, alertid): start and end
 * time, days, and a place tapped on the map.
 */
public class LocationAlert extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener {
    private MyPrafrance prafrance;
    private ConnectionDetector detector;
    /**
     * True when editing; set once in onCreate and read by save to choose the vehicle code, the
     * update flag sent to the server and the success message.
     */
    private boolean update;
    /**
     * Sent with every save; stays empty when creating, takes the "alertid" extra when editing, and
     * save sends an empty string if that extra was null.
     */
    private String alertid = "";
    /**
     * Coupon code from the "coupon" extra; save uses it as the vehicle code only in edit mode.
     */
    private String updateCode;
    /**
     * Filled only in create mode, in the same order as the spinner entries, so save reads the
     * device id at the selected position.
     */
    private List<PojoStudent> students = new ArrayList<>();
    private Spinner vehicleSpinner;
    private TextView startText;
    private TextView endText;
    private CheckBox dayMon, dayTue, dayWed, dayThu, dayFri, daySat;
    private GoogleMap googleMap;
    /**
     * The one marker on the map; each tap replaces it, so only the latest place is shown.
     */
    private Marker marker;
    /**
     * The alert place; in create mode it is null until the first map tap, and save refuses to send
     * while it is null.
     */
    private LatLng place;
    /**
     * Created on each save and dismissed in both callbacks.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_alert);
        prafrance = new MyPrafrance(this);
        detector = new ConnectionDetector(this);
        vehicleSpinner = (Spinner) findViewById(R.id.la_vehicle);
        TextView vehicleText = (TextView) findViewById(R.id.la_vehicle_name);
        startText = (TextView) findViewById(R.id.la_start);
        endText = (TextView) findViewById(R.id.la_end);
        dayMon = (CheckBox) findViewById(R.id.la_mon);
        dayTue = (CheckBox) findViewById(R.id.la_tue);
        dayWed = (CheckBox) findViewById(R.id.la_wed);
        dayThu = (CheckBox) findViewById(R.id.la_thu);
        dayFri = (CheckBox) findViewById(R.id.la_fri);
        daySat = (CheckBox) findViewById(R.id.la_sat);
        Button saveButton = (Button) findViewById(R.id.la_save);

        Intent intent = getIntent();
        // Without the extra the activity opens in create mode.
        update = intent.getBooleanExtra("update", false);
        if (update) {
            updateCode = intent.getStringExtra("coupon");
            alertid = intent.getStringExtra("alertid");
            vehicleSpinner.setVisibility(View.GONE);
            vehicleText.setVisibility(View.VISIBLE);
            vehicleText.setText(intent.getStringExtra("devicename"));
            startText.setText(intent.getStringExtra("starttime"));
            endText.setText(intent.getStringExtra("endtime"));
            // Days are stored as one letter per day (M, T, W, H, F, S), the same letters getDays
            // writes. Each box is checked if its letter appears anywhere, so "MWF" checks Monday,
            // Wednesday and Friday, and H stands for Thursday so it does not clash with Tuesday's
            // T.
            String days = intent.getStringExtra("alloweddays");
            if (days != null) {
                dayMon.setChecked(days.contains("M"));
                dayTue.setChecked(days.contains("T"));
                dayWed.setChecked(days.contains("W"));
                dayThu.setChecked(days.contains("H"));
                dayFri.setChecked(days.contains("F"));
                daySat.setChecked(days.contains("S"));
            }
            // In edit mode the lat and lng extras must be numeric text, because parseDouble throws
            // on null or non-numeric input. The place is set before the map loads so onMapReady
            // can mark it.
            place = new LatLng(Double.parseDouble(intent.getStringExtra("lat")),
                    Double.parseDouble(intent.getStringExtra("lng")));
        } else {
            vehicleText.setVisibility(View.GONE);
            DatabaseAdapter databaseAdapter = new DatabaseAdapter(this);
            databaseAdapter.open();
            students = databaseAdapter.getStudentInfo("0");
            databaseAdapter.close();
            List<String> names = new ArrayList<>();
            for (PojoStudent student : students) {
                // Each entry shows the student name followed by the bus number in brackets.
                names.add(student.getStudentName() + " (" + student.getBusNumber() + ")");
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names);
            vehicleSpinner.setAdapter(adapter);
        }

        startText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(startText);
            }
        });
        endText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(endText);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        ((MapFragment) getFragmentManager().findFragmentById(R.id.la_map)).getMapAsync(this);
    }

    /**
     * Opens a 24-hour picker preset to 08:00 and writes the choice into the given field as
     * HH:mm:00, so 9:05 becomes "09:05:00". The zero padding keeps the text comparison in save in
     * clock order.
     */
    private void pickTime(final TextView text) {
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                text.setText(String.format(Locale.US, "%02d:%02d:00", hourOfDay, minute));
            }
        }, 8, 0, true).show();
    }

    /**
     * Builds the days string in fixed order from the checked boxes; for example, Monday and
     * Thursday give "MH". An empty result means no day is chosen.
     */
    private String getDays() {
        StringBuilder days = new StringBuilder();
        if (dayMon.isChecked()) days.append("M");
        if (dayTue.isChecked()) days.append("T");
        if (dayWed.isChecked()) days.append("W");
        if (dayThu.isChecked()) days.append("H");
        if (dayFri.isChecked()) days.append("F");
        if (daySat.isChecked()) days.append("S");
        return days.toString();
    }

    /**
     * Checks the vehicle, the times, the days, the place and the connection in that order. The
     * first failing check shows a toast and stops the save before anything is sent.
     */
    private void save() {
        String code;
        if (update) {
            code = updateCode;
        } else {
            int position = vehicleSpinner.getSelectedItemPosition();
            // Also guards an empty student list, where the spinner has no selection.
            if (position < 0 || position >= students.size()) {
                ToastClass.showToast(this, "Select vehicle");
                return;
            }
            code = students.get(position).getDeviceId();
        }
        String start = startText.getText().toString();
        String end = endText.getText().toString();
        String days = getDays();
        if (start.isEmpty() || end.isEmpty()) {
            ToastClass.showToast(this, "Select time first.");
            return;
        }
        // Times are compared as text, which follows clock order for zero-padded values of equal
        // length. "08:30:00" before "17:00:00" passes, while equal times or a start after the end
        // are refused.
        if (start.compareTo(end) >= 0) {
            ToastClass.showToast(this, "Start time should be less than End time");
            return;
        }
        if (days.isEmpty()) {
            ToastClass.showToast(this, "Select days");
            return;
        }
        if (place == null) {
            ToastClass.showToast(this, "Tap the map to choose the place");
            return;
        }
        if (!detector.isConnectingToInternet()) {
            ToastClass.showToast(this, "Please check your internet connection or try again later.");
            return;
        }
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait");
        dialog.setCancelable(false);
        dialog.show();
        // Sends the stored phone, the vehicle code, the coordinates as decimal text, both times,
        // the days string and "true" or "false" for edit mode.
        GlobalApp.getRestService().setLocationAlert(prafrance.getStringData("phone"), code, "" + place.latitude,
                "" + place.longitude, start, end, days, update ? "true" : "false", alertid == null ? "" : alertid,
                new Callback<Pojoresponce>() {
                    @Override
                    public void success(Pojoresponce pojoresponce, Response response) {
                        dialog.dismiss();
                        // Only code 200 closes the screen. Other codes keep the form open for a
                        // retry and show the server's message, or a fallback when it is null.
                        if (pojoresponce.getCode() == 200) {
                            ToastClass.showToast(LocationAlert.this, update ? "Alert is Successfully updated" : "Alert is Successfully created");
                            finish();
                        } else {
                            ToastClass.showToast(LocationAlert.this, pojoresponce.getMessage() != null
                                    ? pojoresponce.getMessage() : "Internal error.Try again.");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed call leaves the form filled so the user can save again.
                        dialog.dismiss();
                        ToastClass.showToast(LocationAlert.this, "Please check your internet connection or try again later.");
                    }
                });
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Kept so that later taps can add markers.
        googleMap = map;
        googleMap.setOnMapClickListener(this);
        // In edit mode the stored place is marked and the camera zooms to it at level 15. In
        // create mode the map keeps its default view.
        if (place != null) {
            marker = googleMap.addMarker(new MarkerOptions().position(place).title("Alert place"));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 15));
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The tapped point becomes the alert place; the old marker is removed first so only one
        // place is shown.
        place = latLng;
        if (marker != null) {
            marker.remove();
        }
        marker = googleMap.addMarker(new MarkerOptions().position(latLng).title("Alert place"));
    }
}
