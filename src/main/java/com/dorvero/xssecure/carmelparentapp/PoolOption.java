/*
 * Shows the car-pool choices for one group and opens the find, create or edit screen. On each
 * onResume it asks the server for the user's own pool. A code 200 reply with data stores the pool
 * in myPool and shows the edit button; any other reply clears it and hides the button. The group
 * id and coordinates from the intent extras are passed on to the next screen.
 */
package com.dorvero.xssecure.carmelparentapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import pojoresponse.MyPoolData;
import pojoresponse.MyPoolHeader;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import utils.ConnectionDetector;
import utils.MyPrafrance;
import utils.ToastClass;

/**
 * Car pool options for one group (extras accid, lat, lng): find a pool, create one, or edit the
 * user's own pool when the server has one.
 */
public class PoolOption extends AppCompatActivity implements View.OnClickListener {
    private MyPrafrance prafrance;
    private ConnectionDetector detector;
    private String accid, lat, lng;
    private Button editButton;
    /**
     * Null until the server reports a pool; the edit branch of onClick acts only when it is set.
     */
    private MyPoolData myPool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pool_option);
        prafrance = new MyPrafrance(this);
        detector = new ConnectionDetector(this);
        accid = getIntent().getStringExtra("accid");
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        findViewById(R.id.po_find).setOnClickListener(this);
        findViewById(R.id.po_create).setOnClickListener(this);
        editButton = (Button) findViewById(R.id.po_edit);
        editButton.setOnClickListener(this);
        // Hidden until getMyPool confirms that a pool exists.
        editButton.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from creating or editing a pool refreshes the edit
        // button.
        if (detector.isConnectingToInternet()) {
            getMyPool();
        } else {
            ToastClass.showToast(this, "Please check your internet connection or try again later.");
        }
    }

    private void getMyPool() {
        GlobalApp.getRestService().getMyPool(prafrance.getStringData("phone"), accid, new Callback<MyPoolHeader>() {
            @Override
            public void success(MyPoolHeader myPoolHeader, Response response) {
                if (myPoolHeader.getCode() == 200 && myPoolHeader.getData() != null) {
                    myPool = myPoolHeader.getData();
                    editButton.setVisibility(View.VISIBLE);
                } else {
                    myPool = null;
                    editButton.setVisibility(View.GONE);
                }
            }

            // A failed call leaves myPool and the button as they were.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.po_find) {
            Intent intent = new Intent(this, FindPoolActivity.class);
            intent.putExtra("accid", accid);
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            startActivity(intent);
        } else if (id == R.id.po_create) {
            Intent intent = new Intent(this, ChoosePoolActivity.class);
            intent.putExtra("accid", accid);
            // The create screen gets the group coordinates under the keys acclat and acclng, not
            // lat and lng as the find screen does.
            intent.putExtra("acclat", lat);
            intent.putExtra("acclng", lng);
            startActivity(intent);
        } else if (id == R.id.po_edit && myPool != null) {
            // Edit mode passes the stored pool's id, start and end coordinates, other contact,
            // search flag and valid-till value so the form opens already filled.
            Intent intent = new Intent(this, ChoosePoolActivity.class);
            intent.putExtra("update", true);
            intent.putExtra("accid", accid);
            intent.putExtra("poolid", myPool.getPoolID());
            intent.putExtra("slat", myPool.getSLatitude());
            intent.putExtra("slng", myPool.getSLongitude());
            intent.putExtra("dlat", myPool.getDLatitude());
            intent.putExtra("dlng", myPool.getDLongitude());
            intent.putExtra("othercon", myPool.getOtherContact());
            intent.putExtra("allows", myPool.getAllowSearch());
            intent.putExtra("valid", myPool.getValidTill());
            startActivity(intent);
        }
    }
}
