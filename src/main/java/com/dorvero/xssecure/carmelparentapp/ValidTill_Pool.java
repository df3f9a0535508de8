package com.dorvero.xssecure.carmelparentapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pojoresponse.Pojoresponce;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import utils.ConnectionDetector;
import utils.MyPrafrance;
import utils.ToastClass;

/**
 * Last step of creating or editing a car pool (extras of ChoosePoolActivity: update, accid, source,
 * dest and, when updating, poolid, valid, othercon, allows): valid-till date, other contact and
 * whether others may find the pool; saved with saveCarPool.
 */
public class ValidTill_Pool extends AppCompatActivity {
    private MyPrafrance prafrance;
    private ConnectionDetector detector;
    private boolean update;
    private String accid, source, dest, poolid;
    private TextView validText;
    private EditText contactEdit;
    private CheckBox allowCheck;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valid_till_pool);
        prafrance = new MyPrafrance(this);
        detector = new ConnectionDetector(this);
        validText = (TextView) findViewById(R.id.vt_valid);
        contactEdit = (EditText) findViewById(R.id.vt_contact);
        allowCheck = (CheckBox) findViewById(R.id.vt_allow);
        Button saveButton = (Button) findViewById(R.id.vt_save);

        Intent intent = getIntent();
        update = intent.getBooleanExtra("update", false);
        accid = intent.getStringExtra("accid");
        source = intent.getStringExtra("source");
        dest = intent.getStringExtra("dest");
        poolid = intent.getStringExtra("poolid");
        allowCheck.setChecked(true);
        if (update) {
            if (intent.getStringExtra("valid") != null) {
                validText.setText(intent.getStringExtra("valid"));
            }
            contactEdit.setText(intent.getStringExtra("othercon"));
            allowCheck.setChecked("true".equalsIgnoreCase(intent.getStringExtra("allows")));
        }

        validText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(ValidTill_Pool.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        validText.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String valid = validText.getText().toString();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (valid.isEmpty()) {
            ToastClass.showToast(this, "Select valid till date");
            return;
        }
        if (valid.compareTo(today) < 0) {
            ToastClass.showToast(this, "Valid till date can't be in the past");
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
        GlobalApp.getRestService().saveCarPool(prafrance.getStringData("phone"), accid, source, dest, valid,
                contactEdit.getText().toString().trim(), allowCheck.isChecked() ? "true" : "false",
                update ? "true" : "false", poolid == null ? "" : poolid, new Callback<Pojoresponce>() {
                    @Override
                    public void success(Pojoresponce pojoresponce, Response response) {
                        dialog.dismiss();
                        if (pojoresponce.getCode() == 200) {
                            ToastClass.showToast(ValidTill_Pool.this, update ? "Car pool updated" : "Car pool created");
                            finish();
                        } else {
                            ToastClass.showToast(ValidTill_Pool.this, pojoresponce.getMessage() != null
                                    ? pojoresponce.getMessage() : "Internal error.Try again.");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dialog.dismiss();
                        ToastClass.showToast(ValidTill_Pool.this, "Please check your internet connection or try again later.");
                    }
                });
    }
}
