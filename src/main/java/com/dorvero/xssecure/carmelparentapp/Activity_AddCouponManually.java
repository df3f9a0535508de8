/*
 * Sends a typed coupon code to the addCoupon call, together with the stored phone number and the
 * app's package name. The screen closes when the reply's code is 200. The code is checked for
 * emptiness and the connection before sending.
 */
package com.dorvero.xssecure.carmelparentapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import pojoresponse.Pojoresponce;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.MyPrafrance;
import utils.ToastClass;

/**
 * Adds a coupon by its code; on success the home screen shows it when it reloads on resume.
 */
public class Activity_AddCouponManually extends AppCompatActivity {
    private EditText editCode;
    private MyPrafrance prafrance;
    private ConnectionDetector detector;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_coupon_manually);
        prafrance = new MyPrafrance(this);
        detector = new ConnectionDetector(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        // A dialog that cannot be cancelled stops a second submit while a request is pending, and
        // it is dismissed in both callbacks.
        dialog.setCancelable(false);
        editCode = (EditText) findViewById(R.id.acm_code);
        Button submit = (Button) findViewById(R.id.acm_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is trimmed, so a code of only spaces counts as empty.
                String code = editCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastClass.showToast(Activity_AddCouponManually.this, "Please enter coupon code");
                } else if (!detector.isConnectingToInternet()) {
                    ToastClass.showToast(Activity_AddCouponManually.this, "No Internet Connection");
                } else {
                    addCoupon(code);
                }
            }
        });
    }

    private void addCoupon(String code) {
        dialog.show();
        // The phone comes from the "phone" preference. Retrofit delivers the callback on the main
        // thread, so the dialog and toasts can be touched from it.
        GlobalApp.getRestService().addCoupon(prafrance.getStringData("phone"), code,
                getApplicationContext().getPackageName(), new Callback<Pojoresponce>() {
                    @Override
                    public void success(Pojoresponce responce, Response response) {
                        dialog.dismiss();
                        // A null body ends quietly once the dialog is closed, and no message is
                        // shown.
                        if (responce == null) {
                            return;
                        }
                        ToastClass.showToast(Activity_AddCouponManually.this, responce.getMessage());
                        // Any other code leaves the screen open with the server's message, so the
                        // user can change the code and retry.
                        if (responce.getCode() == 200) {
                            finish();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dialog.dismiss();
                        ToastClass.showToast(Activity_AddCouponManually.this, "Connection error.Try again.");
                    }
                });
    }
}
