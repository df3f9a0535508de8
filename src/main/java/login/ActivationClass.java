/*
 * Checks the activation code with the server and, when it is accepted, logs the parent in and
 * opens the home screen. onCreate shows the phone number stored under "phone" and wires the submit
 * button. The button trims the typed code and calls activate only when the code is non-empty and a
 * connection is present. activate sends the phone, the code and the stored "gcm" value to doLogin
 * while a progress dialog is shown. On code 200 or 409 it stores the code as "password", sets the
 * "login" flag and passes the answer to saveCoupons. saveCoupons writes each coupon to preferences
 * and the database, then starts SliderActivity and finishes this screen.
 */
package login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvero.xssecure.carmelparentapp.GlobalApp;
import com.dorvero.xssecure.carmelparentapp.R;
import com.dorvero.xssecure.carmelparentapp.SliderActivity;

import database.DatabaseAdapter;

import java.util.List;

import pojoresponse.Datum;
import pojoresponse.Pojoresponce;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.MyPrafrance;
import utils.ToastClass;

/**
 * Second registration step: the activation code sent to the phone logs the user in; the coupons
 * the server returns are stored and the home screen opens.
 */
public class ActivationClass extends AppCompatActivity {
    private EditText editCode;
    private MyPrafrance prafrance;
    private ConnectionDetector detector;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);
        prafrance = new MyPrafrance(this);
        detector = new ConnectionDetector(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        // The back key cannot dismiss the dialog, so each callback path below must dismiss it
        // itself.
        dialog.setCancelable(false);
        ((TextView) findViewById(R.id.act_phone)).setText(prafrance.getStringData("phone"));
        editCode = (EditText) findViewById(R.id.act_code);
        Button submit = (Button) findViewById(R.id.act_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = editCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastClass.showToast(ActivationClass.this, "Please enter activation code");
                } else if (!detector.isConnectingToInternet()) {
                    ToastClass.showToast(ActivationClass.this, "No Internet Connection");
                } else {
                    activate(code);
                }
            }
        });
    }

    private void activate(final String code) {
        dialog.show();
        GlobalApp.getRestService().doLogin(prafrance.getStringData("phone"), code, prafrance.getStringData("gcm"),
                getApplicationContext().getPackageName(), new Callback<Pojoresponce>() {
                    @Override
                    public void success(Pojoresponce responce, Response response) {
                        // Dismissed before the null check, so the dialog also closes when the body
                        // is null and the method returns silently.
                        dialog.dismiss();
                        if (responce == null) {
                            return;
                        }
                        // Both 200 and 409 count as success. Any other code, for example 400,
                        // toasts the server's message and keeps the user on this screen.
                        if (responce.getCode() == 200 || responce.getCode() == 409) {
                            // The activation code is saved as the stored password, and the login
                            // flag is set before the coupons are written and the screen changes.
                            prafrance.storeStringData("password", code);
                            prafrance.storeBoolenData("login", true);
                            saveCoupons(responce);
                        } else {
                            ToastClass.showToast(ActivationClass.this, responce.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dialog.dismiss();
                        ToastClass.showToast(ActivationClass.this, "Connection error.Try again.");
                    }
                });
    }

    /** As OnlyNumber_Registeration.saveCoupons (private there). */
    private void saveCoupons(Pojoresponce responce) {
        DatabaseAdapter database = new DatabaseAdapter(this);
        database.open();
        List<Datum> datapal = responce.getData();
        // A null coupon list counts as zero coupons, so the loop is skipped but the home screen
        // still opens.
        int size = datapal == null ? 0 : datapal.size();
        for (int i = 0; i < size; i++) {
            Datum dataaa = datapal.get(i);
            // A null name falls back to "Child Name". The same value goes both into the preference
            // keyed by the coupon code and into the database row.
            String name = dataaa.getName() == null ? "Child Name" : dataaa.getName();
            prafrance.storeStringData(dataaa.getCouponcode(), name);
            database.addStudentInfromation(
                    dataaa.getCouponcode(),
                    name,
                    dataaa.getGroupName(),
                    dataaa.getEmail(),
                    dataaa.getAssetName(),
                    dataaa.getExpireDate(),
                    dataaa.getStatus());
        }
        // The database is closed before leaving. finish removes this screen so that pressing back
        // from the home screen does not return to activation.
        database.close();
        startActivity(new Intent(this, SliderActivity.class));
        finish();
    }
}
