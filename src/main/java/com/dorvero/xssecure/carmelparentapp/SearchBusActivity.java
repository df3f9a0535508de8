/*
 * Lets the user search for a bus by number and request a coupon for a result. searchBus sends the
 * stored phone, the app's package name and the number, then replaces buses with the result and
 * rebuilds the list from it in the same order. Because of that, a tapped row's position indexes
 * buses. requestCoupon sends the tapped bus's device id; on code 200 it sets the "flag" preference
 * and closes the screen. Both calls share one non-cancelable progress dialog.
 */
package com.dorvero.xssecure.carmelparentapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import pojoresponse.Pojoresponce;
import pojoresponse.SearchBusData;
import pojoresponse.SearchBusHeader;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.MyPrafrance;
import utils.ToastClass;

/**
 * Searches buses by number and requests a coupon for the one tapped; on success the home screen
 * opens the request list on resume (the "flag" preference).
 */
public class SearchBusActivity extends AppCompatActivity {
    private EditText editNumber;
    private ListView listView;
    private MyPrafrance prafrance;
    private ConnectionDetector detector;
    private ProgressDialog dialog;
    /**
     * Starts empty and is replaced on each search reply; the list adapter is built from it, so row
     * positions match its indexes.
     */
    private List<SearchBusData> buses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bus);
        prafrance = new MyPrafrance(this);
        detector = new ConnectionDetector(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        editNumber = (EditText) findViewById(R.id.sb_number);
        listView = (ListView) findViewById(R.id.sb_list);
        Button search = (Button) findViewById(R.id.sb_search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input of only spaces trims to empty and is refused.
                String number = editNumber.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    ToastClass.showToast(SearchBusActivity.this, "Please enter bus number");
                } else if (!detector.isConnectingToInternet()) {
                    ToastClass.showToast(SearchBusActivity.this, "No Internet Connection");
                } else {
                    searchBus(number);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (detector.isConnectingToInternet()) {
                    // position indexes buses directly because the rows were built from that list.
                    requestCoupon(buses.get(position).getDeviceID());
                } else {
                    ToastClass.showToast(SearchBusActivity.this, "No Internet Connection");
                }
            }
        });
    }

    private void searchBus(String number) {
        dialog.show();
        GlobalApp.getRestService().searchBus(prafrance.getStringData("phone"),
                getApplicationContext().getPackageName(), number, new Callback<SearchBusHeader>() {
                    @Override
                    public void success(SearchBusHeader header, Response response) {
                        dialog.dismiss();
                        // Reset first so a reply with no data clears the old results instead of
                        // leaving rows tied to the previous list.
                        buses = new ArrayList<>();
                        if (header != null && header.getCode() == 200 && header.getData() != null) {
                            buses = header.getData();
                        }
                        List<String> names = new ArrayList<>();
                        for (SearchBusData bus : buses) {
                            // Rows show only the asset name.
                            names.add(bus.getAssetName());
                        }
                        listView.setAdapter(new ArrayAdapter<String>(SearchBusActivity.this,
                                android.R.layout.simple_list_item_1, names));
                        // An empty result shows the server's message when there is one, otherwise
                        // "No bus found".
                        if (names.isEmpty()) {
                            ToastClass.showToast(SearchBusActivity.this,
                                    header != null && header.getMessage() != null ? header.getMessage() : "No bus found");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dialog.dismiss();
                        ToastClass.showToast(SearchBusActivity.this, "Connection error.Try again.");
                    }
                });
    }

    private void requestCoupon(String deviceId) {
        dialog.show();
        GlobalApp.getRestService().requestCoupon(prafrance.getStringData("phone"), deviceId,
                new Callback<Pojoresponce>() {
                    @Override
                    public void success(Pojoresponce responce, Response response) {
                        dialog.dismiss();
                        // A null body only closes the dialog, with no message.
                        if (responce == null) {
                            return;
                        }
                        ToastClass.showToast(SearchBusActivity.this, responce.getMessage());
                        // Only code 200 sets the flag and closes the screen. Other codes show the
                        // message and keep the results for another try.
                        if (responce.getCode() == 200) {
                            prafrance.storeBoolenData("flag", true);
                            finish();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dialog.dismiss();
                        ToastClass.showToast(SearchBusActivity.this, "Connection error.Try again.");
                    }
                });
    }
}
