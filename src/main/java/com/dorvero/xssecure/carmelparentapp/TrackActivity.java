/*
 * Shows one tracked vehicle on a map and keeps it current by polling a tracking REST service every
 * 15 seconds, while the fused location provider stores the phone's own position in preferences.
 * onCreate builds the location client, checks location settings and asks for asset details that
 * decide whether a live-view button appears. onMapReady then loads student rows and the bus route,
 * runs the first poll and schedules the repeating runnable. goTrack compares each reply's device
 * time with the last one, moves or replaces the vehicle marker, and at most on the first two polls
 * asks the Distance Matrix service for a travel time to the user's position. The alert button
 * collects a time window and weekdays and sends them with the vehicle's last coordinates.
 */
package com.dorvero.xssecure.carmelparentapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import animation.LatLngInterpolator;
import animation.MarkerAnimation;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import customviews.MyTextView;

import database.DatabaseAdapter;

import drawrouteutils.HttpConnection;
import drawrouteutils.PathJSONParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pojo.PojoStudent;
import pojo.Pojo_attendance;

import pojoresponse.Data;
import pojoresponse.Live_getAssetDetail;
import pojoresponse.Live_getAssetDetailHeader;
import pojoresponse.Pojoresponce;
import pojoresponse.RouteCodeMessage;
import pojoresponse.RouteData;
import pojoresponse.TrackRespo;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import alsalix.tlmdvrcms.MainActivtty;

import utils.ConnectionDetector;
import utils.DateFormate;
import utils.GetAddress;
import utils.MyPrafrance;
import utils.ToastClass;

public class TrackActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback,
        GoogleMap.OnMapClickListener,GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,LocationListener {
    private TextView dateText, timeText;
    private ConnectionDetector detector;
    private MyPrafrance preferences;
    private TextView traficButton;
    private LatLng newlatlng;
    private Intent intent;
    private GoogleMap googleMap;
    private Handler handler;
    private String code;
    private GoogleApiClient mGoogleApiClient;
    private Animation slide_down;
    private Animation slide_up;
    private Animation slide_downHd;
    private Animation slide_upHd;
    private ImageView live;
    private RelativeLayout uprLayout, lowLayout;
    private TextView addressLay, layerLay, locationLay, alertlay;
    /**
     * Latest coordinates reported by the server for the vehicle; the address button, the zoom
     * button and the alert request all read them, and they stay 0 until the first reply with data
     * is applied.
     */
    private double crtlat;
    private double crtlng;
    /**
     * Coordinates of the previously applied fix, used as the bearing origin and the animation
     * start; 0 in either one means there is no earlier fix, so bearing and animation are skipped.
     */
    private double oldlat;
    private double oldlng;
    private MyTextView speedText, busText;
    private ProgressDialog dialog, dialogg;
    /**
     * Base address for the Distance Matrix request; goTrack appends units, origins, destinations
     * and the key before storing the result in url.
     */
    private final String DISTANCE_MATRIX_BASE_URL = "https://maps.googleapis.com/maps/api/distancematrix/json?";
    /**
     * Segment size used by drawRoute to split the stop list into separate Directions requests.
     */
    private static final int LIMIT_DIRCTION_API = 7;
    private LatLngInterpolator mLatLngInterpolator;
    private PolylineOptions polylLine;
    /**
     * Both the normal and the fastest interval are 1000 × 60 × 1 = 60,000 ms, so the fused
     * provider delivers about one update a minute at most.
     */
    private static final long INTERVAL = 1000 * 60 * 1;
    private static final long FASTEST_INTERVAL = 1000 * 60 * 1;
    /**
     * Minimum movement, in metres, before the fused provider delivers a new location.
     */
    private static final float SMALLEST_DISPLACEMENT = 0.25F;
    private LocationRequest locationRequest;
    /**
     * count is raised once per goTrack call and never reset; travel time is only requested while
     * it is 1 or 2, so from the third poll on no Distance Matrix call is made.
     */
    private int score = 0, count = 0;
    private String couponCodea = null, deviceName = null, studentName = null, starttime, endtime, deviceid, alertid = "";
    private DatabaseAdapter database;
    private ArrayList<String> couponNumber, stuName, assestName;
    private ArrayList<PojoStudent> couponList;
    /**
     * Filled by getDataFromIntent and the alert form, then sent together by setAlertToServer.
     */
    private String updateflagserver, alloweddays, startd, stopd;
    /**
     * busNum is the asset name from the latest applied reply and is shown in the alert form;
     * source and dest are the address strings used for the travel-time query.
     */
    private String busNum, source, dest;
    private double speed;
    /**
     * isMapZoomed, lat and lng are only reset by the alert form in the shown code.
     */
    private boolean isMapZoomed = false;
    private double lat = 0, lng = 0;
    private boolean isMapCliked = false;
    /**
     * Lets only the first applied reply move the camera to zoom 17; later replies keep the zoom
     * the user has chosen.
     */
    private boolean isfisrtTime = true;
    private boolean istrficon = false;
    /**
     * Set once a stop marker has been placed and cleared when a moving update is drawn, so a
     * stationary vehicle gets one stop marker rather than a new one per reply.
     */
    private boolean isRedIconDroped = false;
    /**
     * Device time of the last reply that changed the map; goTrack skips all marker work when a
     * reply repeats it.
     */
    private String oldDeviceTime = "11";
    URL url;
    String timetoreach;
    /**
     * mapMarker holds the moving marker or the stop icon, mapMarkerr the yellow bus drawn in the
     * stopped branch; the moving branch removes both before adding its own.
     */
    Marker mapMarker=null,mapMarkerr=null;
    private boolean isBusIconDroped = false;
    MainActivtty mainActivtty;

    /**
     * Pool created by drawRoute and shut down in onDestroy; it stays null when the route had no
     * stops.
     */
    ExecutorService excutor;
    /**
     * Holders written by gettimedistance for the Distance Matrix reply; being static, they are
     * shared by every instance of this activity.
     */
    static InputStream is;
    static JSONObject jObj;
    static String json = "";
    ArrayList<Pojo_attendance> pojolist;

    /**
     * Live-view connection details filled in by getAssetDetail and handed to MainActivtty by the
     * live button; they stay null until that request succeeds with at least one entry.
     */
    String ip, port, username, password, deviceidd, isShowGps;

    /**
     * Sets up the screen, the fused location client, progress dialogs and the map request; the map
     * itself arrives later in onMapReady, so nothing in this method may draw on googleMap.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on so the tracking screen does not dim while it is being watched.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.tracking_layout);
        mainActivtty=new MainActivtty();
        pojolist=new ArrayList<>();
        live=(ImageView)findViewById(R.id.livebtn);

        // locationRequest must exist before the settings check below and before
        // startLocationUpdates subscribes with it.
        createLocationRequest();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();

        // Lifts main-thread network checks; gettimedistance runs a blocking HTTP request inside
        // the tracking callback, which Retrofit delivers on the main thread, and Android would
        // otherwise throw NetworkOnMainThreadException there.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        database = new DatabaseAdapter(this);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        detector = new ConnectionDetector(this);
        preferences = new MyPrafrance(this);

        // Shows the platform's resolution dialog when Play services is missing or outdated in a
        // way the user can fix.
        checkPlayServices();
        intiView();

        intent = getIntent();
        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        // getMapAsync returns at once; onMapReady is called later with the ready map.
        mapFragment.getMapAsync(this);
        handler = new Handler();
        // The "key" extra names the tracked asset; it is sent with every tracking, route, alert
        // and asset request.
        code = intent.getStringExtra("key");

        // Non-cancelable spinner; the route, tracking, parsing and alert callbacks dismiss it when
        // they finish.
        dialog = new ProgressDialog(this, R.style.StyledDialog);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminateDrawable(ContextCompat.getDrawable(this, R.drawable.green_progress));
        dialog.setCancelable(false);

        dialogg = new ProgressDialog(this, R.style.StyledDialog);
        dialogg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialogg.setIndeterminateDrawable(ContextCompat.getDrawable(this, R.drawable.green_progress));
        dialogg.setCancelable(false);

        // Straight-line interpolation handed to MarkerAnimation for every marker move.
        mLatLngInterpolator = new LatLngInterpolator.Linear();

        // With a saved location in use, no settings dialog is offered; otherwise the user is asked
        // to turn on location when the current settings do not meet the high-accuracy
        // locationRequest.
        if (preferences.getBoolenData("startsavelocation") && !preferences.getStringData("savedlat").equals("NA")) {

        } else {
            final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);
            // The check goes through mGoogleApiClient, which is built above and connected in
            // onStart.
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult settingsResult) {
                    final Status status = settingsResult.getStatus();
                    final LocationSettingsStates state = settingsResult.getLocationSettingsStates();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Request code 1000 is the one onActivityResult matches; a failure to
                            // start the dialog is ignored and tracking continues.
                            try {
                                // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                                status.startResolutionForResult(TrackActivity.this, 1000);
                            } catch (IntentSender.SendIntentException e) {
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied. However, we have no way to fix the settings so we won't show the dialog.
                            break;
                    }
                }
            });
        }
        // Fetches camera details for the asset with device type "OTHER"; the reply decides whether
        // the live button is shown.
        getAssetDetail(preferences.getStringData("phone"),code,"OTHER");
        live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TrackActivity.this,"Processing your request. Please wait. ",Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                // Launches MainActivtty one second after the tap, carrying whatever connection
                // details getAssetDetail has stored by then under the keys IP, PORT, USERNAME,
                // PASSWORD, DEVICEID, KEY and ISSHOWGPS.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent=new Intent(TrackActivity.this,MainActivtty.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("IP",ip);
                        bundle.putString("PORT",port);
                        bundle.putString("USERNAME",username);
                        bundle.putString("PASSWORD",password);
                        bundle.putString("DEVICEID",deviceidd);
                        bundle.putString("KEY",code);
                        bundle.putString("ISSHOWGPS",isShowGps);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }, 1000);


            }
        });

    }

    /**
     * Connecting here leads to onConnected, which starts location updates; onStop disconnects
     * again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.isConnected();
        mGoogleApiClient.connect();
    }

    /**
     * Builds the high-accuracy request from the interval and displacement constants above.
     */
    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setSmallestDisplacement(SMALLEST_DISPLACEMENT);
    }

    /**
     * callback result in onActivityResult().
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1000, the location-settings dialog, is handled; other codes go to the
        // superclass alone.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getStringExtra("result");
                }
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map first, since getDataFromIntent, goTrack and the route callbacks all draw
        // on googleMap.
        this.googleMap = googleMap;
        getDataFromIntent();

        this.googleMap.getMaxZoomLevel();
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.getUiSettings().setAllGesturesEnabled(true);
        this.googleMap.setOnMapClickListener(this);
        // The panel animations are loaded here, after the click listener is set and before any tap
        // can reach onMapClick, which needs them.
        slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slidedown);
        slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slideup);
        slide_downHd = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hdrt_down);
        slide_upHd = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hder_up);
        // The first poll runs at once; the runnable then fires after 15 seconds and re-posts
        // itself, giving one tracking request every 15 seconds until it is removed in onStop or
        // onDestroy.
        goTrack(code);

        /**
         * callign runnable for getting new dat from server
         */
        handler.postDelayed(runnable, 15000);
        // Drops a person marker at the point travel time is measured to: the saved location when
        // saving is on, otherwise the last device position; a stored "NA" adds nothing, and any
        // other value must parse as a number.
        if (preferences.getBoolenData("startsavelocation")) {
            if (!preferences.getStringData("savedlat").equals("NA")) {
                this.googleMap.addMarker(new MarkerOptions().position(
                        new LatLng(Double.parseDouble(preferences.getStringData("savedlat")), Double.parseDouble(preferences.getStringData("savedlong"))))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_man)).title("Your Saved Location"));
            }
        } else {
            if (!preferences.getStringData("currentlat").equals("NA")) {
                this.googleMap.addMarker(new MarkerOptions().position(
                        new LatLng(Double.parseDouble(preferences.getStringData("currentlat")), Double.parseDouble(preferences.getStringData("currentlong"))))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_man)).title("Your Location"));
            }
        }

    }

    /**
     * Each tap flips both panels: one tap hides them with slide-out animations, the next shows
     * them again; isMapCliked true means they are currently hidden.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (!isMapCliked) {
            uprLayout.startAnimation(slide_upHd);
            lowLayout.startAnimation(slide_down);
            uprLayout.setVisibility(View.GONE);
            lowLayout.setVisibility(View.GONE);
            isMapCliked = true;
        } else {
            uprLayout.startAnimation(slide_downHd);
            lowLayout.startAnimation(slide_up);
            uprLayout.setVisibility(View.VISIBLE);
            lowLayout.setVisibility(View.VISIBLE);
            isMapCliked = false;
        }
    }

    @Override
    protected void onPause() {
        // Plays the closing transition and stops fused updates while the screen is not in front;
        // onResume restarts them.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the polling runnable so it cannot fire after the activity is gone.
        try {
            handler.removeCallbacks(runnable);
            finish();
        } catch (Exception e) {

        }
        // excutor is only created when a route with stops was drawn.
        if (excutor != null) {
            excutor.shutdown();
        }
        super.onDestroy();
    }


    /**
     * Returns true only when Play services reports SUCCESS; otherwise it may show a fix-up dialog
     * and returns false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result == ConnectionResult.SUCCESS) {
            return true;
        }

        if (googleAPI.isUserResolvableError(result)) {
            googleAPI.getErrorDialog(this, result, 0).show();
        }
        return false;
    }

    /**
     * Guards map calls made before onMapReady: while googleMap is null it shows the map_not_ready
     * message and returns false.
     */
    private boolean checkReady() {
        if (googleMap == null) {
            Toast.makeText(this, R.string.map_not_ready, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void intiView() {
        uprLayout = (RelativeLayout) findViewById(R.id.upperLayout);
        lowLayout = (RelativeLayout) findViewById(R.id.lowerLayout);
        speedText = (MyTextView) findViewById(R.id.speedText);
        busText = (MyTextView) findViewById(R.id.busText);
        // A marquee only scrolls while the view is selected and single-line, so long asset names
        // run across busText.
        busText.setSelected(true);
        busText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        busText.setSingleLine();
        addressLay = (TextView) findViewById(R.id.addreslayout);
        layerLay = (TextView) findViewById(R.id.layerlayout);
        locationLay = (TextView) findViewById(R.id.locationlayout);
        alertlay = (TextView) findViewById(R.id.alertlayout);
        dateText = (TextView) findViewById(R.id.dateTraker);
        timeText = (TextView) findViewById(R.id.timeTraker);
        traficButton = (TextView) findViewById(R.id.traficText);

        addressLay.setOnClickListener(this);
        traficButton.setOnClickListener(this);
        layerLay.setOnClickListener(this);
        locationLay.setOnClickListener(this);
        alertlay.setOnClickListener(this);

    }

    /**
     * Dispatches the five panel buttons wired in intiView.
     */
    @Override
    public void onClick(View view) {
        String address = null;
        switch (view.getId()) {
            case R.id.addreslayout:
                try {
                    // Looks up an address for the vehicle's last reported coordinates; an
                    // exception or an empty result shows the fallback message instead.
                    address = GetAddress.getAdress(TrackActivity.this, crtlat, crtlng);
                } catch (Exception e) {

                }
                if (address != null && !address.isEmpty()) {
                    ToastClass.showToast(TrackActivity.this, address);
                } else {
                    ToastClass.showToast(TrackActivity.this, "Address not available now please try after some time.");
                }
                break;
            case R.id.traficText:
                // The label names the state just set: turning traffic off writes "Traffic Off";
                // istrficon flips whether or not the map is ready.
                if (istrficon) {
                    traficButton.setText("Traffic Off");
                    if (checkReady()) {
                        googleMap.setTrafficEnabled(false);
                    }
                    istrficon = false;
                } else {
                    traficButton.setText("Traffic On");
                    if (checkReady()) {
                        googleMap.setTrafficEnabled(true);
                    }
                    istrficon = true;
                }
                break;
            case R.id.layerlayout:
                showMapLayer();
                break;
            case R.id.locationlayout:
                zoomCrtLocation();
                break;
            case R.id.alertlayout:
                // The confirmation text uses the address of the vehicle's last fix; the alert
                // itself is later sent with crtlat and crtlng.
                showConfirmAlert(GetAddress.getAdress(TrackActivity.this, crtlat, crtlng));
                break;

        }
    }

    private void zoomCrtLocation() {
        if (checkReady()) {
            // Centres on the last vehicle fix at zoom 17 without animation.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(crtlat, crtlng), 17.0f));
        }
    }

    /**
     * called from onMapReady and by the handler runnable
     *
     * @param code
     */
    private void goTrack(String code) {
        // count feeds the travel-time conditions further down; see its field.
        count = count + 1;
        getAppEnv().getRestService().startTracking(code, preferences.getStringData("phone"),
                preferences.getStringData("password"), getApplicationContext().getPackageName(),//PHONE PASSWORD
                new Callback<TrackRespo>() {
                    @Override
                    public void success(TrackRespo trackRespo, Response response) {
                        // Code 200 carries a fix, 2005 ends the session, and any other code shows
                        // the server's message.
                        if (trackRespo.getCode() == 200) {
                            TrackRespo respo = trackRespo;

                            if (respo == null) {
                                return;
                            }
                            Data data = respo.getData();
                            if (data != null) {
                                // oldDeviceTime starts as "11", so the first response always counts
                                // as new. After that, a reply with an unchanged device time leaves
                                // the map, markers and texts as they are.
                                if (!oldDeviceTime.equals(data.getDeviceTime())) {
                                    busNum = data.getAssetName();
                                    // Latitude, longitude and speedKPH must be numeric strings;
                                    // Double.parseDouble throws NumberFormatException on anything
                                    // else.
                                    crtlat = Double.parseDouble(data.getLatitude());
                                    crtlng = Double.parseDouble(data.getLongitude());
                                    LatLng posi = new LatLng(crtlat, crtlng);

                                    speedText.setText(data.getSpeed());
                                    busText.setText(data.getAssetName());
                                    dateText.setText(DateFormate.parsefullDate(data.getDeviceTime()));
                                    speed = Double.parseDouble(data.getSpeedKPH());
                                    String lat = String.valueOf(crtlat);
                                    String lng = String.valueOf(crtlng);
                                    // The fix is also kept in preferences under "lattitude" and
                                    // "longitude", spelled as shown.
                                    preferences.storeStringData("lattitude", lat);
                                    preferences.storeStringData("longitude", lng);
                                    /**
                                     * getting driving time,distancefrom loca
                                     */
                                    if (!preferences.getStringData("currentlat").equals("NA")) {
                                        // Travel time needs the phone's own position, which
                                        // onLocationChanged stores; while the stored value is "NA"
                                        // this whole block is skipped.
                                        double lat1 = Double.parseDouble(preferences.getStringData("currentlat"));
                                        double lng1 = Double.parseDouble(preferences.getStringData("currentlong"));
                                        // origins and destinations are sent as address text, not
                                        // coordinates; in saved-location mode with nothing saved,
                                        // dest keeps whatever an earlier poll left, and is still
                                        // null on the first poll.
                                        source = GetAddress.getAdress(TrackActivity.this, crtlat, crtlng);
                                        if (!preferences.getBoolenData("startsavelocation")) {
                                            dest = GetAddress.getAdress(TrackActivity.this, lat1, lng1);
                                        } else {
                                            if (preferences.getStringData("savedlat").equals("NA")) {
                                                Toast.makeText(TrackActivity.this, "You didn't save any location" +
                                                        " to get travel time from vehicle. Go to 'Settings' to save", Toast.LENGTH_SHORT).show();
                                            } else {
                                                lat1 = Double.parseDouble(preferences.getStringData("savedlat"));
                                                lng1 = Double.parseDouble(preferences.getStringData("savedlong"));
                                                dest = GetAddress.getAdress(TrackActivity.this, lat1, lng1);

                                            }
                                        }
                                        // Uri.Builder encodes each value, so a source of "A St" is
                                        // sent as origins=A%20St, with units=imperial and the
                                        // MAP_KEY resource as key.
                                        Uri builtUri = Uri.parse(DISTANCE_MATRIX_BASE_URL).buildUpon()
                                                .appendQueryParameter("units", "imperial")
                                                .appendQueryParameter("origins", source)
                                                .appendQueryParameter("destinations", dest)
                                                .appendQueryParameter("key", getResources().getString(R.string.MAP_KEY))
                                                .build();
                                        try {
                                            url = new URL(builtUri.toString());
                                        } catch (MalformedURLException e) {
                                            e.printStackTrace();
                                        }
                                        // Example: on poll 1 a non-null dest is enough; on poll 2
                                        // neither address may contain the text "null"; from poll 3
                                        // on the call is never made here.
                                        if (dest != null && (count == 1 || (count == 2 && !source.contains("null") && !dest.contains("null")))) {
                                            gettimedistance();
                                        }
                                    }

                                    // The vehicle counts as moving only when it reports more than
                                    // 2 km/h and device status "1". Anything else, including a
                                    // speed exactly 2, takes the stopped branch, and so does a
                                    // moving fix before the map is ready.
                                    if (Double.parseDouble(data.getSpeedKPH()) > 2 && data.getDeviceStatus().equals("1") && checkReady()) {
                                        // The first moving fix uses the run-status icon; later
                                        // moving fixes use the yellow bus.
                                        int icon = R.drawable.ic_yellowbus;
                                        if (isfisrtTime) {
                                            isfisrtTime = false;
                                            icon = R.drawable.ic_runstatus;
                                            if (checkReady()) {
                                                // Jumps to zoom 17, then animates to the same spot
                                                // at the resulting zoom.
                                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(posi, 17.0f));
                                                //zoome on everytime runs
                                                double zoomcrnt = googleMap.getCameraPosition().zoom;
                                                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(posi, zoomcrnt));
                                            }
                                        }
                                        /**
                                         * calling bearing
                                         */

                                        // With no previous fix the marker keeps its unrotated heading.
                                        double bearing = oldlat != 0 && oldlng != 0 ? getBearing(oldlat, oldlng, crtlat, crtlng) : 0;
                                           // Removing both earlier markers keeps one vehicle
                                           // marker on the map while it moves.
                                           if(mapMarker!=null){
                                               mapMarker.remove();
                                           }
                                        if(mapMarkerr!=null){
                                            mapMarkerr.remove();
                                        }
                                        mapMarker=googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(icon)).position(posi).title("Time " + data.getDeviceTime()).flat(true));
                                        // Centre anchoring makes the flat icon turn about its
                                        // middle, so its heading matches the bearing from the
                                        // previous fix.
                                        mapMarker.setAnchor(0.5f, 0.5f);
                                        mapMarker.setRotation((float) bearing);
                                        // Re-centres on the new fix while keeping the current
                                        // zoom.
                                        double zoomcrnt=googleMap.getCameraPosition().zoom;
                                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(posi,zoomcrnt));
                                        // Clears the stop flag so the next stationary reply drops
                                        // a stop marker again.
                                        isRedIconDroped = false;

                                        if (oldlat != 0 && oldlng != 0) {
                                            // MarkerAnimation receives the previous position and
                                            // 15000 ms, the same length as the polling period.
                                            MarkerAnimation.animateMarkerToGB(mapMarker, new LatLng(oldlat, oldlng), mLatLngInterpolator, 15000);
                                        }
                                        // Saved only after the bearing and the animation have used
                                        // the old values.
                                        oldlat = crtlat;
                                        oldlng = crtlng;
                                    } else {
                                        // A first reply showing the vehicle stopped still moves
                                        // the camera to it at zoom 17.
                                        if (isfisrtTime) {
                                            isfisrtTime = false;
                                            if (checkReady()) {
                                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(posi, 17.0f));
                                            }
                                        }

                                        // The device-time half of this test already holds from the
                                        // enclosing check, so isRedIconDroped alone decides
                                        // whether stop markers are drawn.
                                        if (!oldDeviceTime.equals(data.getDeviceTime()) && !isRedIconDroped) {
                                            if (checkReady()) {
                                                // With a previous fix, a yellow bus rotated toward
                                                // the new position replaces mapMarker; on the very
                                                // first fix only the stop icon below is added.
                                                if (oldlat != 0 && oldlng != 0) {
                                                    double bearing = getBearing(oldlat, oldlng, crtlat, crtlng);
                                                        if(mapMarker!=null){
                                                          mapMarker.remove();
                                                        }
                                                    mapMarkerr=googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_yellowbus)).position(posi).title("Time " + data.getDeviceTime()).flat(true));
                                                    mapMarkerr.setAnchor(0.5f, 0.5f);
                                                    mapMarkerr.setRotation((float) bearing );
                                                    MarkerAnimation.animateMarkerToGB(mapMarkerr, new LatLng(oldlat, oldlng), mLatLngInterpolator, 15000);
                                                }
                                                oldlat = crtlat;
                                                oldlng = crtlng;
                                                        // The stop icon becomes mapMarker, so the next
                                                        // moving reply removes it.
                                                        mapMarker=googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_stopicon)).position(posi).title("Time " + data.getDeviceTime()).flat(true));
                                                double zoomcrnt=googleMap.getCameraPosition().zoom;
                                                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(posi,zoomcrnt));
                                                // Later stationary replies with new device times add
                                                // nothing until a moving reply clears this flag.
                                                isRedIconDroped = true;
                                            }
                                        }
                                    }
                                    // Recorded last, so every comparison above saw the previous
                                    // device time.
                                    oldDeviceTime = data.getDeviceTime();
                                }
                                // oldDeviceTime has already been set to this device time above, so
                                // this inner check holds on every second poll with data. The
                                // travel-time request is therefore repeated here whenever both
                                // addresses are usable.
                                if (count == 2) {
                                    if (oldDeviceTime.equals(data.getDeviceTime())) {
                                        if (!preferences.getStringData("currentlat").equals("NA")) {
                                            double lat1 = Double.parseDouble(preferences.getStringData("currentlat"));
                                            double lng1 = Double.parseDouble(preferences.getStringData("currentlong"));
                                            source = GetAddress.getAdress(TrackActivity.this, crtlat, crtlng);
                                            if (!preferences.getBoolenData("startsavelocation")) {
                                                dest = GetAddress.getAdress(TrackActivity.this, lat1, lng1);
                                            } else {
                                                if (preferences.getStringData("savedlat").equals("NA")) {
                                                    Toast.makeText(TrackActivity.this, "You didn't save any location to get travel time from vehicle. Go to 'Settings' to save", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    lat1 = Double.parseDouble(preferences.getStringData("savedlat"));
                                                    lng1 = Double.parseDouble(preferences.getStringData("savedlong"));
                                                    dest = GetAddress.getAdress(TrackActivity.this, lat1, lng1);

                                                }
                                            }
                                            Uri builtUri = Uri.parse(DISTANCE_MATRIX_BASE_URL).buildUpon()
                                                    .appendQueryParameter("units", "imperial")
                                                    .appendQueryParameter("origins", source)
                                                    .appendQueryParameter("destinations", dest)
                                                    .appendQueryParameter("key", getResources().getString(R.string.MAP_KEY))
                                                    .build();

                                            try {
                                                url = new URL(builtUri.toString());
                                            } catch (MalformedURLException e) {
                                                e.printStackTrace();
                                            }
                                            if (dest != null && !source.contains("null") && !dest.contains("null")) {
                                                gettimedistance();
                                            }
                                        }
                                    }
                                }

                            }
                        } else if (trackRespo.getCode() == 2005) {
                            // Wipes the stored preferences, then shows the server's message in a
                            // dialog that cannot be cancelled; OK closes the activity.
                            preferences.clearData();
                            AlertDialog.Builder builder = new AlertDialog.Builder(TrackActivity.this);
                            builder.setTitle("Notice");
                            builder.setCancelable(false);
                            builder.setMessage(trackRespo.getMessage());
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog1, int which) {
                                    finish();
                                    dialog1.dismiss();
                                }
                            });
                            builder.show();
                        } else {
                            ToastClass.showToast(TrackActivity.this, trackRespo.getMessage());
                        }
                        // Runs after every handled response code, including 2005 and error codes.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed poll only shows a message; the runnable keeps polling.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastClass.showToast(TrackActivity.this, "Connection Error. Please wait.");
                    }
                });

    }

    /**
     * Sends the Distance Matrix request built in goTrack on the calling thread, reads the whole
     * body, and takes duration.text from the rows' elements as timetoreach; if none is found,
     * timetoreach keeps its earlier value and timeText is shown with that value again.
     */
    private void gettimedistance() {
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(String.valueOf(url));
        try {
            // Execute HTTP Get Request
            HttpResponse response1 = httpclient.execute(httpget);

        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // The response of this execution is the one read and parsed.
            HttpResponse httpResponse = httpclient.execute(httpget);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity.getContent();
            // The body is decoded as ISO-8859-1 through an 8-character buffer, one line at a time,
            // each line followed by a newline.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            json = sb.toString();
            try {
                jObj = new JSONObject(json);
                JSONArray jsonArray = jObj.optJSONArray("rows");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jRow = jsonArray.getJSONObject(i);
                    // Get elements
                    JSONArray jElements = jRow.getJSONArray("elements");
                    for (int j = 0; j < jElements.length(); j++) {
                        JSONObject jElement = jElements.getJSONObject(i);
                        JSONObject jDuration = jElement.getJSONObject("duration");
                        // Each element read overwrites the previous one, so the last duration text
                        // read wins.
                        timetoreach=jDuration.getString("text");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        if(timetoreach!=null) {
            // Example: a duration text of "12 mins" is shown as ", 12 mins from your location".
            timeText.setText(", "+timetoreach + " from your location");
            timeText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Back asks for confirmation; only STOP finishes the activity.
     */
    @Override
    public void onBackPressed() {
        showAlert();
    }

    /**
     * Requires the application class to be GlobalApp, which supplies the REST service for every
     * call here.
     */
    private GlobalApp getAppEnv() {
        return (GlobalApp) getApplication();
    }

    void showAlert() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Do you want to stop tracking?");
        builder.setPositiveButton("STOP", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Popup anchored on the layer button; each choice changes the map type only once the map is
     * ready.
     */
    private void showMapLayer() {
        PopupMenu menu = new PopupMenu(TrackActivity.this, layerLay);
        menu.getMenuInflater().inflate(R.menu.maptype, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.normal:
                        if (checkReady()) {
                            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }
                        break;
                    case R.id.satellite:
                        if (checkReady()) {
                            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        }
                        break;
                    case R.id.terrain:
                        if (checkReady()) {
                            googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        }
                        break;
                }
                return true;
            }
        });
        menu.show();

    }

    @Override
    protected void onResume() {
        // Restarts updates stopped in onPause, but only when the client is already connected;
        // otherwise onConnected starts them.
        if (mGoogleApiClient.isConnected()) {
            startLocationUpdates();
        }
        super.onResume();
    }

    /**
     * remove handler and runnable callbacks
     */
    @Override
    protected void onStop() {
        // Disconnecting stops fused updates; removing the runnable and finishing means the
        // activity does not come back to polling after it leaves the screen.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        try {
            handler.removeCallbacks(runnable);
            finish();
        } catch (Exception e) {

        }
        super.onStop();
    }

    /**
     * Requesting location updates
     */
    protected void startLocationUpdates() {
        // Updates start only when fine or coarse location is granted; otherwise fine location is
        // requested with code 100 and the method returns without subscribing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
    }

    /**
     * Removing location updates
     */
    protected void stopLocationUpdates() {
        // Unsubscribes this activity as listener; onPause calls it only while connected.
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Fires after connect() in onStart succeeds.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Retries the connection at once after any failure.
        mGoogleApiClient.connect();
    }

    /**
     * locationChange it calls when it found change in location,it location
     * is changed;
     *
     * @param location
     */
    @Override
    public void onLocationChanged(Location location) {
        // Each fix is stored as text under "currentlat" and "currentlong", which goTrack and
        // onMapReady read as the user's position.
        if(location!=null) {
            newlatlng = new LatLng(location.getLatitude(), location.getLongitude());
            Log.e(location.getLongitude() + ">>>>>>>>------------ " + location.getLatitude(),
                    "------>>>>>>>>>>> " + newlatlng);

            double lat = location.getLatitude();
            double lng = location.getLongitude();
            preferences.storeStringData("currentlat", String.valueOf(lat));
            preferences.storeStringData("currentlong", String.valueOf(lng));
        }
    }

    /**
     * handler to run every 15 seconds and call track api
     */

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Polls, then re-posts itself 15 × 1000 = 15,000 ms later.
            goTrack(code);
            handler.postDelayed(this, 15 * 1000);
        }
    };

    private void getDataFromIntent() {
        // Reads the locally stored student rows with argument "0"; the route is fetched only when
        // at least one row exists.
        Intent intent = getIntent();
        if (intent != null) {
            intent.getStringExtra("deviceid");
            couponList = new ArrayList<PojoStudent>();
            database.open();
            couponList = database.getStudentInfo("0");
            database.close();
            if (couponList.size() > 0) {
                assestName = new ArrayList<String>();
                couponNumber = new ArrayList<String>();
                stuName = new ArrayList<String>();
                for (int i = 0; i < couponList.size(); i++) {
                    PojoStudent student = couponList.get(i);
                    assestName.add(student.getBusNumber());
                    couponNumber.add(student.getDeviceId());
                    stuName.add(student.getStudentName());
                    // After the loop couponCodea holds the device id of the last row.
                    couponCodea = couponNumber.get(i);
                }

                // updateflagserver is set only here, so an alert sent when no rows were found
                // carries null.
                updateflagserver = "false";
                Log.e("|||||||||||||||||| "," >>>>>>>>|>>>>>>>> "+code);


                getBusRoute(code, preferences.getStringData("phone"));
            }
        }
    }
    /**
     * getting bus routine latlng with coupon
     * number from server
     *
     * @param deviceCode the required coupon number
     * @param phoneNum   that logged in person mobile number
     */
    private void getBusRoute(final String deviceCode, String phoneNum) {
        // On code 200 each stop becomes a pin titled "Bus Stop No. n", counting from 1 in server
        // order, and the list is drawn as a route; any other code only closes the dialog, and a
        // failed request closes the activity.
        getAppEnv().getRestService().getBusRoute(deviceCode, phoneNum, new Callback<RouteCodeMessage>() {
            @Override
            public void success(RouteCodeMessage routeCodeMessage, Response response) {
                if (routeCodeMessage.getCode() == 200) {
                    ArrayList<LatLng> approutelatlnglist = new ArrayList<LatLng>();
                    List<RouteData> routeDatas = routeCodeMessage.getData();

                    for (int i = 0; i < routeDatas.size(); i++) {
                        RouteData data = routeDatas.get(i);
                        LatLng latLng = new LatLng(data.getLat(), data.getLong());
                        approutelatlnglist.add(latLng);
                        googleMap.addMarker(new MarkerOptions().position(latLng).title("Bus Stop No. "+(i+1))
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin)));
                    }
                    drawRoute(approutelatlnglist);

                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastClass.showToast(TrackActivity.this, "Please check your internet connection or try again later.");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                finish();
            }
        });
    }

    /**
     * splits the route into Directions API requests of at most
     * LIMIT_DIRCTION_API points and draws each of them
     *
     * @param locList the bus stops in route order
     */

    private void drawRoute(ArrayList<LatLng> locList) {
        // Example with 10 stops p0–p9: p0 is the origin, p1–p6 become waypoints and p7 closes
        // request one (p0 to p7); p8 becomes a waypoint, p7 the new origin, and p9, the last
        // index, closes request two (p7 via p8 to p9). One stop yields no request; two stops yield
        // one with no waypoints.
        ArrayList<String> jsonDataList = new ArrayList<>();
        int size = locList.size();
        // An empty stop list creates no executor and sends nothing.
        if (size > 0) {
            // Each URL is handed to a pool thread, which only starts a ReadTask for it.
            excutor = Executors.newFixedThreadPool(15);
            LatLng origin = null;
            LatLng destination = null;
            StringBuilder builder = new StringBuilder();
            // optimize:true lets the Directions service reorder the waypoints within each segment.
            builder.append("waypoints=optimize:true");
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    origin = locList.get(i);
                } else if (i % LIMIT_DIRCTION_API == 1 && i != 1) {
                    // Index 8, 15, 22 and so on follows a segment end: it becomes a waypoint of
                    // the next segment and the previous destination becomes the new origin; if it
                    // is also the last stop, it closes that segment itself.
                    LatLng latLng = locList.get(i);
                    builder.append("|" + latLng.latitude + "," + latLng.longitude);
                    LatLng nextDestination = destination;
                    if (i == (size - 1)) {
                        nextDestination = locList.get(i);
                        String url = getMapsApiDirectionsUrl("" + builder, destination, nextDestination);
                        builder.setLength(0);
                        builder.append("waypoints=optimize:true");
                        jsonDataList.add(url);
                    }
                    // the next segment starts where the previous one ended
                    origin = destination;
                    destination = nextDestination;
                } else if (i % LIMIT_DIRCTION_API == 0 || i == (size - 1)) {
                    // Every seventh index, or the last one, ends the current segment: the request
                    // is built from origin, the waypoints gathered so far and this stop, and the
                    // waypoint list starts over.
                    destination = locList.get(i);
                    String url = getMapsApiDirectionsUrl("" + builder, origin, destination);
                    builder.setLength(0);
                    builder.append("waypoints=optimize:true");
                    jsonDataList.add(url);
                } else {
                    LatLng latLng = locList.get(i);
                    builder.append("|" + latLng.latitude + "," + latLng.longitude);
                }
            }
            for (int i = 0; i < jsonDataList.size(); i++) {
                excutor.execute(new thread(jsonDataList.get(i)));
            }
        }

    }

    /**
     * Runs on an executor thread only to start a ReadTask; a Looper is prepared there first if the
     * thread has none.
     */
    class thread extends Thread {
        String url = "";

        public thread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            super.run();
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            ReadTask downloadTask = new ReadTask();
            downloadTask.execute(url);
        }
    }

    /**
     * Example: origin (1.0,2.0), destination (3.0,4.0) and data "waypoints=optimize:true|5.0,6.0"
     * give
     * directions/json?origin=1.0,2.0&destination=3.0,4.0&waypoints=optimize:true|5.0,6.0&sensor=false&key=
     * followed by the MAP_KEY resource; coordinates are written as plain doubles without encoding.
     */
    private String getMapsApiDirectionsUrl(String data, LatLng origin, LatLng destination) {
        String originAndDestination = "origin=" + origin.latitude + "," + origin.longitude + "&" + "destination=" + destination.latitude + "," + destination.longitude;
        String parameters = originAndDestination + "&" + data + "&" + "sensor=false";
        String url = "https://maps.googleapis.com/maps/api/directions/json?" + parameters + "&key=" + getResources().getString(R.string.MAP_KEY);
        Log.e(" MSG *  ", " DRAW ROUTE URL, TRACK ACTIVITY  " + parameters);
        return url;
    }

    private class ReadTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... url) {
            // Any download error leaves the empty string, which ParserTask then cannot parse.
            String data = "";
            try {
                HttpConnection http = new HttpConnection();
                data = http.readUrl(url[0]);
            } catch (Exception e) {

            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Parsing runs in a second background task started once the download has finished.
            new ParserTask().execute(result);
        }
    }

    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            JSONObject jObject;
            // routes stays null when the reply is not valid JSON or the parser throws.
            List<List<HashMap<String, String>>> routes = null;
            try {
                jObject = new JSONObject(jsonData[0]);
                PathJSONParser parser = new PathJSONParser();
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            // A null result throws inside the try, is logged, and leaves polyLineOptions null so
            // nothing is drawn; each "lat" and "lng" value must be a numeric string.
            ArrayList<LatLng> points = null;
            PolylineOptions polyLineOptions = null;
            try {
                for (int i = 0; i < result.size(); i++) {
                    points = new ArrayList<LatLng>();
                    polyLineOptions = new PolylineOptions();
                    List<HashMap<String, String>> path = result.get(i);
                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);
                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));
                        LatLng position = new LatLng(lat, lng);
                        points.add(position);
                    }
                    polyLineOptions.addAll(points);
                    // Lines are 7 pixels wide in light lavender, rgb(204, 204, 255).
                    polyLineOptions.width(7);
                    polyLineOptions.color(Color.rgb(204, 204, 255));
                }

            } catch (Exception e) {
                Log.e("GOOGLE SSH CERTIFIC ERR", "" + e.getMessage());
            }
            if (polyLineOptions != null) {
                googleMap.addPolyline(polyLineOptions);
                polyLineOptions.getPoints().size();
            }
            // Also closes the progress dialog once a route segment has been handled.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Parses both strings as HH:mm and returns true only when the start is strictly earlier; equal
     * times, a later start or unparsable text give false. Example: "08:00:00" and "09:30:00" give
     * true, since parse ignores the seconds after HH:mm.
     */
    private boolean compareDate(String startdate, String enddate) {
        boolean isBefore = false;
        int compare = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        try {

            Date s_date = dateFormat.parse((startdate));
            Date e_date = dateFormat.parse((enddate));

            compare = s_date.compareTo(e_date);

            if (compare == -1) {
                isBefore = true;
            } else if (compare == 0) {
                isBefore = false;
            } else if (compare == 1) {
                isBefore = false;
            }

        } catch (ParseException e) {
        }
        return isBefore;
    }

    /**
     * Turns an "HH:mm:ss" string into "HH:mm:00" through getTime, dropping the seconds; returns
     * null when the text does not parse.
     */
    public String gettimeformat(String time) {
        SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm:ss");
        String timee = null;
        try {

            Date date = displayFormat.parse(time);
            timee = getTime(date);

        } catch (ParseException e) {
        }
        return timee;
    }

    /**
     * Zero-pads hour and minute from the Date's local fields and fixes the seconds at 00; example:
     * 7:05 becomes "07:05:00", 14:30 becomes "14:30:00".
     */
    private String getTime(@NonNull Date date) {
        String time = "";
        int hour = date.getHours();
        int min = date.getMinutes();
        if (hour <= 9) {
            time = "0";
            time = time + hour + ":";
        } else {
            time = hour + ":";
        }
        if (min <= 9) {
            time = time + "0" + (min) + ":";
        } else {
            time = time + (min) + ":";
        }
        time = time + "00";
        return time;
    }


    private void showTimeDialog(final AppCompatTextView text) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(TrackActivity.this, R.style.MyAlertDialogStyle);
        builder.setTitle("Select Time");
        builder.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.time_dialog, null);
        builder.setView(v);
        final TimePicker timePicker = (TimePicker) v.findViewById(R.id.timePicker);
        // The picker works in 24-hour form; SET writes the choice as HH:mm:00, so hour 9 and
        // minute 7 become "09:07:00".
        timePicker.setIs24HourView(true);
        builder.setPositiveButton("SET", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int hour = timePicker.getCurrentHour();
                int min = timePicker.getCurrentMinute();
                String hr = "";
                if (hour < 10)
                    hr = "0" + hour;
                else
                    hr = "" + hour;
                String mi = "";
                if (min < 10)
                    mi = "0" + min;
                else
                    mi = "" + min;
                String time = hr + ":" + mi + ":" + "00";
                text.setText(time);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * here show dialog
     */
    private void showDialog(final boolean updateflag) {
        // Shows the alert form for the vehicle in busNum; the bus spinner is hidden and the asset
        // name is shown as text instead.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(TrackActivity.this, R.style.MyAlertDialogStyle);
        builder.setTitle("Fill required fields to add alert");
        builder.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_layout, null);
        builder.setView(v);
        Spinner spinner = (Spinner) v.findViewById(R.id.busSpinner);
        final AppCompatTextView txtStarttime = (AppCompatTextView) v.findViewById(R.id.start_text);
        final AppCompatTextView txtStoptime = (AppCompatTextView) v.findViewById(R.id.stop_text);
        AppCompatTextView busNumberText = (AppCompatTextView) v.findViewById(R.id.busno);
        final AppCompatCheckBox dayMon = (AppCompatCheckBox) v.findViewById(R.id.daymon);
        final AppCompatCheckBox daytue = (AppCompatCheckBox) v.findViewById(R.id.daytues);
        final AppCompatCheckBox daywed = (AppCompatCheckBox) v.findViewById(R.id.daywed);
        final AppCompatCheckBox daythr = (AppCompatCheckBox) v.findViewById(R.id.daythur);
        final AppCompatCheckBox dayfri = (AppCompatCheckBox) v.findViewById(R.id.dayfri);
        final AppCompatCheckBox daysat = (AppCompatCheckBox) v.findViewById(R.id.daysat);

        // assestName stays null until student rows have been read.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.text_layout, assestName != null ? assestName : new ArrayList<String>());
        spinner.setAdapter(adapter);

        busNumberText.setVisibility(View.VISIBLE);
        spinner.setVisibility(View.GONE);
        busNumberText.setText(busNum);

        txtStarttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeDialog(txtStarttime);
            }
        });
        txtStoptime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeDialog(txtStoptime);
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            // Builds the day code in fixed order from the six boxes, Monday to Saturday, with
            // Thursday as H and Saturday as S; Monday, Wednesday and Friday give "MWF", and no box
            // gives an empty code.
            public String getDays(){
                StringBuffer days = new StringBuffer();
                if (dayMon.isChecked()) {
                    days.append("M");
                }
                if (daytue.isChecked()) {
                    days.append("T");
                }
                if (daywed.isChecked()) {
                    days.append("W");
                }
                if (daythr.isChecked()) {
                    days.append("H");
                }
                if (dayfri.isChecked()) {
                    days.append("F");
                }
                if (daysat.isChecked()) {
                    days.append("S");
                }
                return String.valueOf(days);
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {

                alloweddays = getDays();
                String starttime = txtStarttime.getText().toString();
                String endtime = txtStoptime.getText().toString();
                // A field still reading 00:00:00 counts as unset, and the form is opened again
                // with the same updateflag.
                if (starttime.equals("00:00:00") || endtime.equals("00:00:00")) {
                    Toast.makeText(TrackActivity.this, "Select time first.", Toast.LENGTH_SHORT).show();
                    showDialog(updateflag);
                } else {

                    startd = gettimeformat(starttime);
                    stopd = gettimeformat(endtime);
                    // Only a start strictly before the end sends the alert; otherwise a message is
                    // shown and the form reopens.
                    if (compareDate(startd, stopd)) {
                        if (googleMap != null) {
                            // These resets only happen once the map exists.
                            isMapZoomed = false;
                            lat = 0;
                            lng = 0;
                        }
                        alloweddays = getDays();
                        setAlertToServer(code);

                    } else {
                        ToastClass.showToast(TrackActivity.this, "Start time should be less than End time");
                        showDialog(updateflag);
                    }

                }
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void setAlertToServer(String code) {
        startd.equalsIgnoreCase("00:00:00");
        // Sends the phone, the asset code, the vehicle's last coordinates as text, the HH:mm:00
        // window, the day code, updateflagserver and alertid.
        getAppEnv().getRestService().setLocationAlert(preferences.getStringData("phone"), code, "" + crtlat, "" + crtlng,
                startd, stopd, alloweddays, updateflagserver, alertid, new Callback<Pojoresponce>() {
                    @Override
                    public void success(Pojoresponce pojoresponce, Response response) {
                        if (pojoresponce.getCode() == 200) {
                            Toast.makeText(TrackActivity.this, "Alert is Successfully created ", Toast.LENGTH_SHORT).show();
                        } else {
                            ToastClass.showToast(TrackActivity.this, "Internal error.Try again.");
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ToastClass.showToast(TrackActivity.this, "Please check your internet connection or try again later.");
						// A network failure closes the whole activity after the message.
						finish();
                        dialog.dismiss();
                    }
                });
    }

    /**
     * confirm of create alert
     *
     * @param address address shown in the confirmation message
     */
    void showConfirmAlert(String address) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        // address is placed in the message as given; SET ALERT opens the form with updateflag
        // false.
        builder.setMessage("Do you want to set alert at " + address + " ?");
        builder.setCancelable(false);
        builder.setPositiveButton("SET ALERT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showDialog(false);
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * and returns the angle of the Latlng from true north
     *
     * @param lat1 from      position
     * @param long1
     * @param lat2 to........position
     * @param long2
     * @return angle ,it can be -180 to 180 degree
     */
    public double getBearing(double lat1, double long1, double lat2, double long2) {
        // Location.bearingTo computes the initial heading between the points in degrees east of
        // true north; from (0,0) to (0,1) it gives about 90, to (1,0) about 0.
        Location startPoint = new Location("");
        startPoint.setLatitude(lat1);
        startPoint.setLongitude(long1);

        Location endPoint = new Location("");
        endPoint.setLatitude(lat2);
        endPoint.setLongitude(long2);

        return startPoint.bearingTo(endPoint);
    }
    private void getAssetDetail(String userMobileNum, String assestCode, String deviceType) {
           // On code 200 the live button appears and the fields are copied from each entry in
           // turn, so with several entries the last one's values remain; any other code or a
           // failure hides the button.
           getAppEnv().getRestService().getAssetDetail(userMobileNum, assestCode, deviceType, new Callback<Live_getAssetDetailHeader>() {
               @Override
               public void success(Live_getAssetDetailHeader getAssetDetailHeader, Response response) {
                   if (getAssetDetailHeader.getCode() == 200) {
                       live.setVisibility(View.VISIBLE);

                       List<Live_getAssetDetail> live_getAssetDetailList = getAssetDetailHeader.getData();
                       for (int i = 0; i < live_getAssetDetailList.size(); i++) {
                           Live_getAssetDetail getAssetDetail = live_getAssetDetailList.get(i);
                           ip=getAssetDetail.getIP();
                           port=getAssetDetail.getPortNo();
                           username=getAssetDetail.getUserName();
                           password=getAssetDetail.getPassword();
                           deviceidd=getAssetDetail.getCameraDeviceCode();
                           isShowGps=getAssetDetail.getIsShowGPS();
                       }
                   }
                   else {
                       live.setVisibility(View.GONE);
                   }

               }

               @Override
               public void failure(RetrofitError error) {
                   live.setVisibility(View.GONE);
               }
           });

    }


}
