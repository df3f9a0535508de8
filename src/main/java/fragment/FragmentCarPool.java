/*
 * Loads the pooling groups for the saved phone number each time the screen resumes, shows them in
 * a spinner and keeps the raw list for a separate picker screen. A choice from either the spinner
 * or the picker sets accid, latitude and longitude. The submit button goes on only after a
 * location-settings check answers SUCCESS, and then opens PoolOption with those three values. The
 * Google API client is built in onCreate, connected in onStart and disconnected in onStop, and the
 * settings check runs through that client. The progress dialog field is shared by the loader, its
 * callback and onDestroy.
 */
package fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvero.xssecure.carmelparentapp.GlobalApp;
import com.dorvero.xssecure.carmelparentapp.PoolOption;
import com.dorvero.xssecure.carmelparentapp.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import customviews.MyTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pojo.Pojo_FilteredList;

import pojoresponse.PoolingProviderData;
import pojoresponse.PoolingProviderHeader;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ActivityFilterResult;
import utils.ConnectionDetector;
import utils.GpsCheck;
import utils.MyPrafrance;
import utils.ToastClass;

public class FragmentCarPool extends AppCompatActivity {
    private android.support.v7.widget.AppCompatSpinner spin_provider;
    /**
     * Holds the provider last read in the success loop, so after a load it is the final entry of
     * datas.
     */
    PoolingProviderData data;
    /**
     * Set by the spinner listener or by the picker result; accid stays null until one of them
     * runs, and submit refuses to go on while it is null.
     */
    private String accid,latitude,longitude;
    private MyTextView btn_sub;
    private ConnectionDetector detector;
    private ProgressDialog dialog;
    /**
     * Stays null until a response with code 200 arrives; the group picker checks it for null
     * before opening.
     */
    private List<PoolingProviderData> datas;
    private boolean gpsflag;
    private ImageView backimageView;
    private TextView tooltitle;
    private RelativeLayout layoutAccountName;
    private TextView tv_accountName;
    private GoogleApiClient googleclient;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: init must find the views first, mLocationRequest must exist before any
        // settings check, and the client and detector must exist before onStart and onResume use
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_carpool);
        init();
        backimageView=(ImageView)findViewById(R.id.toolback);
        tooltitle=(TextView)findViewById(R.id.tooltitle);
        tooltitle.setText("Car Pool");
        backimageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        createLocationRequest();
        // The client carries only the location API and is not connected here; onStart connects it.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
        detector = new ConnectionDetector(FragmentCarPool.this);

    }

    private void init() {
        spin_provider = (android.support.v7.widget.AppCompatSpinner) findViewById(R.id.pool_provider);
        btn_sub = (MyTextView) findViewById(R.id.pool_btn);
        gpsflag = GpsCheck.isGpsOn(FragmentCarPool.this);
        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click goes on only when the settings check has answered SUCCESS; else it starts
                // an asynchronous check, whose SUCCESS callback clicks again. Going on uses the
                // answer up, so the next click checks again.
                if (settingsStatus == LocationSettingsStatusCodes.SUCCESS){
                settingsStatus = NOT_CHECKED;
                // Connectivity is checked only after the settings check has passed, so a failed
                // connection still uses up the SUCCESS answer.
                if (detector.isConnectingToInternet()) {

                    if(accid!=null) {
                        // PoolOption receives the selection as the string extras "accid", "lat"
                        // and "lng".
                        Intent intent = new Intent(FragmentCarPool.this, PoolOption.class);
                        intent.putExtra("accid", accid);
                        intent.putExtra("lat", latitude);
                        intent.putExtra("lng", longitude);
                        startActivity(intent);
                    }
                    else {
                        ToastClass.showToast(FragmentCarPool.this,"Select Group");
                    }
                } else
                    ToastClass.showToast(FragmentCarPool.this, "Please check your internet connection or try again later.");
                } else
                    startLocationUpdates();
            }
        });

        layoutAccountName = (RelativeLayout)findViewById(R.id.layout_selectgroupCarpool);
        tv_accountName = (TextView)findViewById(R.id.tvGroupNameCarpool);
        layoutAccountName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null list means no load has answered with code 200 yet, whether the call
                // failed or the server sent another code.
                if(datas==null)
                    Toast.makeText(FragmentCarPool.this, "Connection error. Unable to get providers.", Toast.LENGTH_SHORT).show();
                else
                {
                    Intent in=new Intent(FragmentCarPool.this,ActivityFilterResult.class);
                    Bundle b=new Bundle();
                    // The cast needs the list returned by getData to be Serializable at runtime,
                    // or it throws.
                    b.putSerializable("LIST",(Serializable)datas);
                    in.putExtras(b);
                    // The picker is started with request code 100, the same number
                    // REQUEST_CHECK_SETTINGS uses.
                    startActivityForResult(in,listRequestCode);
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is read only when the picker returns a result code equal to the request code,
        // 100; RESULT_OK (-1) or a cancel (0) leaves the current selection unchanged.
        if(requestCode==resultCode) {
            List<Pojo_FilteredList> list = (List<Pojo_FilteredList>) data.getSerializableExtra("LIST");
            // Each entry overwrites the previous one, so the last wins: with two entries, the
            // second one's name, id and coordinates are kept. An empty list changes nothing.
            for(int i=0;i<list.size();i++) {
                Pojo_FilteredList filteredList = list.get(i);
                tv_accountName.setText(filteredList.getName());
                accid=filteredList.getId();
                latitude=filteredList.getLat();
                longitude=filteredList.getLng();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the picker or from PoolOption, so the
        // list is fetched again each time.
        if(detector.isConnectingToInternet())
            getProvider(spin_provider);
        else
            ToastClass.showToast(FragmentCarPool.this,"Please check your internet connection or try again later.");
    }

    /**
     * The three parallel lists are built fresh on each call and filled in response order, so index
     * i in each matches spinner position i. The spinner listener is replaced on each call, so it
     * always reads the newest lists.
     */
    public void getProvider(final AppCompatSpinner spin_provider)  {
        showdilog();
        final String pkgname = getApplicationContext().getPackageName();
        final MyPrafrance prafrance = new MyPrafrance(FragmentCarPool.this);
        final List<String> providerid=new ArrayList<>();
        final List<String> providerLat=new ArrayList<>();
        final List<String> providerLng=new ArrayList<>();

        Callback<PoolingProviderHeader> providerResult = new Callback<PoolingProviderHeader>() {
            @Override
            public void success(PoolingProviderHeader providerHeader, Response response) {
                int providercode  = providerHeader.getCode();
                // Only code 200 replaces datas and the spinner. 409 shows a toast and keeps the
                // old state, and any other code only closes the dialog.
                if (providercode == 200){
                    datas = providerHeader.getData();
                    ArrayList<String> providerlist  = new ArrayList<>();
                    int size = datas.size();
                    if (size>0){
                        for (int i=0;i<size;i++){
                            data = datas.get(i);
                            providerlist.add(data.getAccountName());
                            providerid.add(data.getAccountID());
                            providerLat.add(data.getLatitude());
                            providerLng.add(data.getLongitude());
                        }
                    }
                    // With no providers the spinner adapter is cleared, but datas still points at
                    // the empty list, so the picker can still open.
                    if(providerlist.size()>0) {
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(FragmentCarPool.this, android.R.layout.simple_spinner_dropdown_item, providerlist);
                        spin_provider.setAdapter(arrayAdapter);
                    }
                    else {
                        Toast.makeText(FragmentCarPool.this, "No provider is available ", Toast.LENGTH_LONG).show();
                        spin_provider.setAdapter(null);
                    }
                }else if(providercode == 409){

                    Toast.makeText(FragmentCarPool.this, "No provider is available ", Toast.LENGTH_LONG).show();
                }
                // Setting the field to null after dismissing keeps showdilog and onDestroy from
                // dismissing it again.
                if(dialog != null){
                    dialog.dismiss();
                    dialog = null;
                }
            }


            @Override
            public void failure(RetrofitError error) {
                if(dialog != null){
                    dialog.dismiss();
                    dialog = null;
                }
                Toast.makeText(FragmentCarPool.this, "Connection error. Unable to get providers.", Toast.LENGTH_SHORT).show();
            }
        };

        // The call is asynchronous. Retrofit 1 delivers the callback on the Android main thread,
        // which the view updates in it rely on.
        GlobalApp.getRestService().getGroupForPooling(prafrance.getStringData("phone"), pkgname, providerResult);
// The listener is registered before the response arrives, so it may fire while the lists are still
// empty.
spin_provider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips selections made before the lists are filled, which would otherwise index
                // an empty list.
                if(providerid.size()>0) {
                accid = providerid.get(position);
                latitude=providerLat.get(position);
                longitude=providerLng.get(position);
                }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
});
    }


    private void showdilog() {
        // A load started before the last one answered drops the earlier dialog, so none is left
        // untracked.
        if (dialog != null) {
            dialog.dismiss();
        }
        // The dialog cannot be cancelled, so the user waits until success or failure dismisses it.
        dialog = new ProgressDialog(FragmentCarPool.this, R.style.StyledDialog);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIcon(null);
        dialog.setMessage("Please wait");
        dialog.setIndeterminateDrawable(ContextCompat.getDrawable(FragmentCarPool.this, R.drawable.demo_progress));
        dialog.setCancelable(false);
        dialog.show();
    }


    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * The settings-resolution dialog returns to onActivityResult under this request code.
     */
    private final int REQUEST_CHECK_SETTINGS = 100;
    private LocationRequest mLocationRequest;
    private GoogleApiClient mGoogleApiClient;

    private static final int NOT_CHECKED = -1;
    /**
     * NOT_CHECKED (-1) until a settings check answers. Only SUCCESS lets the next click go on, and
     * the click listener resets it.
     */
    private int settingsStatus = NOT_CHECKED;
    private ResultCallback<LocationSettingsResult> mResultCallbackFromSettings = new ResultCallback<LocationSettingsResult>() {
        @Override
        public void onResult(LocationSettingsResult locationSettingsResult) {
            final Status status = locationSettingsResult.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    // All location settings are satisfied.
                    settingsStatus = status.getStatusCode();
                    // Re-runs the submit listener, which now sees SUCCESS, resets the status and
                    // goes on, so one tap is enough when settings are already fine.
                    btn_sub.callOnClick();
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult().
                        status.startResolutionForResult(
                                FragmentCarPool.this,
                                REQUEST_CHECK_SETTINGS);
                        // The stored RESOLUTION_REQUIRED code is not SUCCESS, so after the user
                        // changes settings the next tap runs a fresh check instead of going on.
                        settingsStatus = status.getStatusCode();
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                    }
                    break;
                // The status is left unchanged here, so every later tap checks again and shows the
                // same toast.
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    // Location settings are not satisfied. However, we have no way to fix the
                    // settings so we won't show the dialog.
                    ToastClass.showToast(FragmentCarPool.this, "GPS not available");
                    break;
            }
        }
    };

private int listRequestCode=100;
    /**
     * Describes the needs the settings check tests against; no location updates are requested with
     * it in this class.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }


    /**
     * Only asks the settings API whether a high-accuracy request can be met; the answer arrives
     * later in mResultCallbackFromSettings.
     */
    private void startLocationUpdates() {
        LocationSettingsRequest
                .Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest)
                .setAlwaysShow(true); //this is the key ingredient
        // Uses the client connected in onStart.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(mResultCallbackFromSettings);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the disconnect in onStop, so the client is connected only while the screen
        // is started.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnects only a connected client, so a stop that follows a failed connect does
        // nothing here.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A provider load still pending would otherwise leave its dialog on the closed screen.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
