/*
 * Shows a map centred on the device's first location fix. It draws a search circle there and asks
 * the REST carpool search for offers around that centre. The account id, centre and radius in
 * whole kilometres are sent, and each result becomes a marker. Location comes from the fused
 * provider through a GoogleApiClient: it connects in onStart and disconnects in onStop, and
 * updates start on connect or resume and stop on pause. initialflag lets only the first fix move
 * the camera and start a search. The search centre (finalslat/finalslng) then changes only when
 * the map is tapped. Reset returns the radius to 2 km and search-more doubles it; each of these,
 * and a map tap, first removes the markers held in nearMarkers. Each marker's title packs the
 * result's fields joined by "@". The info window adapter and the dial action read them back from
 * it.
 */
package com.dorvero.xssecure.carmelparentapp;

import adapter.CustomInfoAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import customviews.MyTextView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import pojoresponse.FindPoolData;
import pojoresponse.FindPoolHeader;

import ratrofit.RestService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.MyPrafrance;
import utils.ToastClass;

public class FindPoolActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, View.OnClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener, OnMapReadyCallback {
    /**
     * True until the first onLocationChanged runs; it is set false after every location callback.
     */
    private boolean initialflag;
    private GoogleMap googleMap;
    private LatLng yourlatLng;
    private List<Marker> nearMarkers = new ArrayList<>();
    /**
     * Static and public; holds the last marker added by any search.
     */
    public static Marker nearbymarker;
    private String accid;
    /**
     * Radius in metres. It starts at 2000 and is reset to 2000 by the first fix, reset and map
     * taps; only expandSearch doubles it.
     */
    private int radius = 2 * 1000;
    private CircleOptions options;
    private Circle circle;
    /**
     * The current search centre: set by the first fix and by map taps, and read by reset and
     * search-more. Both stay null until one of those happens.
     */
    private Double finalslat, finalslng;
    private String sourcelat, sourcelng, destlat, destlng;
    private String lat;
    private String lng;
    private ProgressDialog dialog;
    private Hashtable<String, String> markers;
    private ConnectionDetector detector;
    private List<FindPoolData> list;
    private String mydata;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    /**
     * One-minute intervals with a 0.25 m minimum displacement; only the first update drives the
     * camera and search.
     */
    private static final long INTERVAL = 1000 * 60;
    private static final long FASTEST_INTERVAL = 1000 * 60;
    private static final float SMALLEST_DISPLACEMENT = 0.25F;
    private List<String> listids = new ArrayList<>();
    private float zoom = 13.5f;
    private MyTextView btn_reset, btn_searchmore;
    private LinearLayout poolsource;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.findpool);
        init();
        // The request is built before connect() can run in onStart, so onConnected always finds it
        // set.
        createLocationRequest();
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // Extras that are missing leave accid, lat or lng null; accid is sent to the search as is.
        Intent intent = getIntent();
        if (intent != null) {
            accid = intent.getStringExtra("accid");
            lat = intent.getStringExtra("lat");
            lng = intent.getStringExtra("lng");
        }
        detector = new ConnectionDetector(FindPoolActivity.this);
        initialflag = true;
    }

    private void init() {
        MapFragment mapFragment = (MapFragment)
                getFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady. Until then googleMap is null, and
        // checkReady turns map calls into a toast.
        mapFragment.getMapAsync(FindPoolActivity.this);
        poolsource = (LinearLayout) findViewById(R.id.findpoolsource);
        btn_searchmore = (MyTextView) findViewById(R.id.pool_search);
        btn_reset = (MyTextView) findViewById(R.id.pool_reset);

        btn_searchmore.setOnClickListener(this);
        btn_reset.setOnClickListener(this);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setZoomControlsEnabled(true);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Bottom padding of 60 pixels moves the map's controls and logo up by that amount.
        this.googleMap.setPadding(0, 0, 0, 60);
    }

    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setSmallestDisplacement(SMALLEST_DISPLACEMENT);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Request code 100 matches the permission requests in initCamera and
            // startLocationUpdates. This handler only shows a toast.
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastClass.showToast(this, "Permission Granted, Now you can access location data");
                } else {
                    ToastClass.showToast(this, "Permission Denied, You cannot access location data.");
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        googleApiClient.connect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the client is usually not yet connected, so onConnected starts the
        // updates instead.
        if (googleApiClient.isConnected()) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (googleApiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Map tap, marker and info-window listeners are registered only here. They are registered only
     * when the map is ready and location permission is held. Without permission the camera still
     * moves, but fine location is requested and the method returns before any listener is set.
     */
    private void initCamera(Double lat, Double lng, float zoom) {
        CameraPosition position = CameraPosition.builder()
                .target(new LatLng(lat, lng))
                .zoom(13.5f)
                .bearing(0.0f)
                .tilt(0.0f)
                .build();
        if (checkReady() == true) {
            googleMap.animateCamera(CameraUpdateFactory
                    .newCameraPosition(position), null);
            // Coarse permission alone is enough to pass this check.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 100);
                return;
            }
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.setOnMapClickListener(this);
            googleMap.setOnMarkerClickListener(this);
            googleMap.setOnInfoWindowClickListener(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the first fix moves the camera, draws the 2 km circle and searches. Later fixes
        // only clear the flag again.
        if (initialflag) {
            zoom = 13.5f;
            initCamera(location.getLatitude(), location.getLongitude(), zoom);
            finalslat = location.getLatitude();
            finalslng = location.getLongitude();
            yourlatLng = new LatLng(finalslat, finalslng);
            radius = 2 * 1000;
            drawCircle(radius, yourlatLng);
            if (detector.isConnectingToInternet()) {
                showdilog();
                getNearByPool(accid, yourlatLng.latitude, yourlatLng.longitude);
            } else {
                ToastClass.showToast(this, "Please check your internet connection or try again later.");
            }
        }
        initialflag = false;
    }

    protected void startLocationUpdates() {
        // Without permission, updates are not requested now. They start only on a later
        // onConnected or onResume call, once permission is granted.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 100);
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(
                googleApiClient, locationRequest, this);
    }

    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(
                googleApiClient, this);
    }

    private void drawCircle(int radius, LatLng point) {
        // The old circle is removed first, so at most one circle is on the map.
        if (circle != null) {
            circle.remove();
        }
        options = new CircleOptions();
        options.center(point);
        options.radius(radius);
        options.fillColor(ContextCompat.getColor(this, R.color.primary_light));
        options.strokeColor(ContextCompat.getColor(this, R.color.primary));
        options.strokeWidth(3);
        // When the map is not ready no circle is added, and circle still refers to the one removed
        // above.
        if (checkReady() == true) {
            circle = googleMap.addCircle(options);
        }
    }

    private boolean checkReady() {
        if (googleMap == null) {
            Toast.makeText(this, R.string.map_not_ready, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void getNearByPool(String accid, Double latitude, Double longitude) {
        final MyPrafrance prafrance = new MyPrafrance(this);
        RestService restService = GlobalApp.getRestService();
        // Integer division gives whole kilometres: 2000 gives 2, and after two presses of
        // search-more, 8000 gives 8.
        int finalradius = radius / 1000;
        restService.searchCarPool(prafrance.getStringData("phone"), accid, "" + latitude, "" + longitude, "" + finalradius, new Callback<FindPoolHeader>() {
            @Override
            public void success(FindPoolHeader findPoolHeader, Response response) {
                // A code other than 200 adds no markers, but still closes the progress dialog
                // below.
                if (findPoolHeader.getCode() == 200) {
                    list = new ArrayList<FindPoolData>();
                    list = findPoolHeader.getData();
                    FindPoolData findPoolData;
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        findPoolData = list.get(i);
                        sourcelat = findPoolData.getSLatitude();
                        sourcelng = findPoolData.getSLongitude();
                        destlat = findPoolData.getDLatitude();
                        destlng = findPoolData.getDLongitude();
                        // Fields in order: username, destination latitude, destination longitude,
                        // valid-till, mobile number, other contact. The split in onInfoWindowClick
                        // relies on this order and on no field containing "@".
                        mydata = findPoolData.getUsername() + "@" + findPoolData.getDLatitude() + "@" + findPoolData.getDLongitude() + "@" + findPoolData.getValidTill() + "@" + findPoolData.getMobileNumber() + "@" + findPoolData.getOtherContact();

                        // The marker sits at the offer's source point; the destination travels
                        // only inside the title string.
                        LatLng latLng = new LatLng(Double.parseDouble(sourcelat), Double.parseDouble(sourcelng));
                        if (checkReady() == true) {
                            nearbymarker = googleMap.addMarker(new MarkerOptions()
                                    .position(latLng).title(mydata)
                                    .icon(BitmapDescriptorFactory
                                            .fromResource(R.drawable.ic_findpool)));

                            // listids keeps every marker id from every search; entries are never
                            // removed here.
                            listids.add(nearbymarker.getId());
                            // nearMarkers holds the markers on screen so that reset, search-more and
                            // map taps can remove them.
                            nearMarkers.add(nearbymarker);
                        }
                    }
                } else {
                    int code = findPoolHeader.getCode();
                }
                // Reset and search-more do not call showdilog, so dialog is already null on their
                // replies.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }

            }
            @Override
            public void failure(RetrofitError error) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                ToastClass.showToast(FindPoolActivity.this, "Please check your internet connection or try again later.");
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pool_reset:
                // Markers are cleared before the centre check, so reset with no known centre just
                // empties the map.
                removeNearMarker(nearMarkers);
                if (finalslat != null && finalslng != null) {
                    LatLng nlatLng = new LatLng(finalslat, finalslng);
                    radius = 2 * 1000;
                    zoom = 13.5f;
                    drawCircle(radius, nlatLng);
                }
                if (detector.isConnectingToInternet()) {
                    if (finalslat != null && finalslng != null) {
                        getNearByPool(accid, finalslat, finalslng);
                        initCamera(finalslat, finalslng, zoom);
                    }
                } else {
                    ToastClass.showToast(this, "Please check your internet connection or try again later.");
                }
                break;
            case R.id.pool_search:
                if (finalslat != null && finalslng != null) {
                    expandSearch(finalslat, finalslng);
                }
                break;
        }
    }

    private void expandSearch(Double finalslat, Double finalslng) {
        // The radius doubles even when the centre check below fails. Starting at 2000, the int
        // overflows on the 21st doubling.
        if (radius != 0) {
            radius = 2 * radius;
        }
        LatLng nlatLng;
        // A centre with either coordinate exactly 0.0 is skipped, with no redraw or search.
        if (finalslat != 0.0 && finalslng != 0.0) {
            nlatLng = new LatLng(finalslat, finalslng);
            removeNearMarker(nearMarkers);
            drawCircle(radius, nlatLng);
            if (detector.isConnectingToInternet()) {
                getNearByPool(accid, finalslat, finalslng);
            } else {
                ToastClass.showToast(this, "Please check your internet connection or try again later.");
            }
        }
    }


    @Override
    public void onMapClick(LatLng latLng) {
        // A tap moves the search centre and restarts at 2 km, but leaves the camera where it is.
        removeNearMarker(nearMarkers);
        finalslat = latLng.latitude;
        finalslng = latLng.longitude;
        if (detector.isConnectingToInternet()) {
            radius = 2 * 1000;
            drawCircle(radius, latLng);
            showdilog();
            getNearByPool(accid, finalslat, finalslng);
        } else {
            ToastClass.showToast(this, "Please check your internet connection or try again later.");
        }
    }

    /**
     * Both the given list and nearMarkers are cleared. Every caller passes nearMarkers, so both
     * calls empty the same list.
     */
    private void removeNearMarker(List<Marker> markerlist) {
        for (Marker marker : markerlist) {
            marker.remove();
        }
        markerlist.clear();
        nearMarkers.clear();
    }


    /**
     * The dialog can be dismissed by the user; the callbacks also dismiss it and clear the field.
     */
    void showdilog() {
        dialog = new ProgressDialog(FindPoolActivity.this, R.style.StyledDialog);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminateDrawable(ContextCompat.getDrawable(FindPoolActivity.this, R.drawable.green_progress));
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Each tap installs a new adapter built from this marker's title before showing its window.
     * Returning true stops the map's default marker handling, such as moving the camera.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (googleMap != null) {
            googleMap.setInfoWindowAdapter(new CustomInfoAdapter(FindPoolActivity.this, marker.getTitle()));
            marker.showInfoWindow();
            return true;
        }
        return true;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        String data = marker.getTitle();
        // Index 4 is the mobile number placed in the title by getNearByPool. ACTION_DIAL only
        // opens the dialer with it filled in and places no call.
        String[] lines = data.split("@");
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + lines[4]));
        startActivity(intent);
    }
}
