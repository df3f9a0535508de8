/*
 * Lets the user choose a car pool's source and destination on a Google map, either from the
 * device's current location or by tapping the map, and passes them on to ValidTill_Pool as
 * "lat,lng" strings. Tapping the source or destination field sets chooseflag, which tells
 * addMarker and onMapClick which point, pin and text field to fill. Fused location updates flow
 * through a GoogleApiClient that is connected in onStart, started on connection or resume, stopped
 * in onPause and disconnected in onStop. The map arrives separately through onMapReady, and
 * checkReady guards every map call until then. On the first connection a destination from the
 * acclat/acclng extras is preset, and in update mode the pool's stored points from the intent
 * replace both points.
 */
package com.dorvero.xssecure.carmelparentapp;

import android.Manifest;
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
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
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
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import customviews.MyTextView;

import java.util.ArrayList;
import java.util.List;

import route.AbstractRouting;
import route.Route;
import route.RouteException;
import route.Routing;
import route.RoutingListener;

import utils.GetAddress;
import utils.ToastClass;

/**
 * Acts as its own listener for view clicks, client connection events, location fixes, map taps,
 * map readiness and routing results, so all these callbacks read and write the same fields.
 */
public class ChoosePoolActivity extends AppCompatActivity implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, GoogleMap.OnMapClickListener, OnMapReadyCallback, RoutingListener {
    /**
     * Both intervals are 60 000 ms (1000 * 60), so fixes arrive about once a minute; the
     * displacement is in metres.
     */
    private static final long INTERVAL = 1000 * 60;
    private static final long FASTEST_INTERVAL = 1000 * 60;
    private static final float SMALLEST_DISPLACEMENT = 0.25F;
    private LinearLayout lin_choosemap;
    private AppCompatTextView edit_source;
    private AppCompatTextView edit_dest;
    private LinearLayout pool_lin;
    private AppCompatTextView lin_mylocation;
    private LatLng sourcelatlng;
    private LatLng destlatlng;
    private MyTextView choosebtn;
    /**
     * Names the point the next pick fills, "source" or "dest", compared case-insensitively; only a
     * tap on the matching field in onClick sets it.
     */
    private String chooseflag = null;
    /**
     * Holds the last fix from onLocationChanged; both stay 0 until the first fix, and addMarker
     * reads that as no location yet.
     */
    private double latitude;
    private double longitude;
    private LinearLayout lay_choose;
    /**
     * marker holds the source pin and markermap the destination pin; each is removed before its
     * replacement is added, so the map shows at most one of each.
     */
    private Marker marker;
    private Marker markermap;
    /**
     * Set in onCreate and cleared after the first fix, so initCamera centres the map only once per
     * activity instance.
     */
    private boolean initialflag = false;
    private GoogleMap googleMap;
    private LocationRequest locationRequest;
    private GoogleApiClient googleApiClient;

    // Values from Intents
    private String accid;
    private String othercontact;
    private String allowsearch;
    private String poolid;
    private boolean updateflag;
    private String validtill;
    /**
     * Stored points of the pool being edited, parsed in onCreate and placed on the map by
     * setMarkersForUpdation.
     */
    private LatLng edit_sourcelatlng;
    private LatLng edit_destlatlng;
    private LinearLayout lay_warn;

    private Polyline polyline;
    private Location mCurrentLocation;
    /**
     * Preset destination from the acclat and acclng extras; it stays null when acclat is absent,
     * and then setSchoolDestination does nothing.
     */
    private Double acclat;
    private Double acclng;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_pool);
        initialflag = true;

        checkPlayServices();
        init();

        Intent intent = getIntent();
        if (intent != null) {
            // In update mode the four coordinate extras must be numeric strings, because
            // Double.parseDouble throws NullPointerException on a missing extra and
            // NumberFormatException on text such as "abc".
            updateflag = intent.getBooleanExtra("update", false);
            if (updateflag) {
                poolid = intent.getStringExtra("poolid");
                edit_sourcelatlng = new LatLng(Double.parseDouble(intent.getStringExtra("slat")), Double.parseDouble(intent.getStringExtra("slng")));
                edit_destlatlng = new LatLng(Double.parseDouble(intent.getStringExtra("dlat")), Double.parseDouble(intent.getStringExtra("dlng")));
                othercontact = intent.getStringExtra("othercon");
                allowsearch = intent.getStringExtra("allows");
                validtill = intent.getStringExtra("valid");
            }
            accid = intent.getStringExtra("accid");
            // Only acclat is tested; acclng is parsed whenever acclat is present.
            if (intent.getStringExtra("acclat") != null) {
                acclat = Double.parseDouble(intent.getStringExtra("acclat"));
                acclng = Double.parseDouble(intent.getStringExtra("acclng"));
            }
        }
        // locationRequest must exist before the client connects, because onConnected passes it to
        // requestLocationUpdates; connect() is called later, in onStart.
        createLocationRequest();
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    private void init() {
        edit_source = (AppCompatTextView) findViewById(R.id.poolsource);
        edit_dest = (AppCompatTextView) findViewById(R.id.pooldest);
        pool_lin = (LinearLayout) findViewById(R.id.pool_lin2);
        lin_mylocation = (AppCompatTextView) findViewById(R.id.lin_myloc);
        lin_choosemap = (LinearLayout) findViewById(R.id.lin_choosemap);
        choosebtn = (MyTextView) findViewById(R.id.choosebtn);
        lay_warn = (LinearLayout) findViewById(R.id.pool_laywarn);
        lay_choose = (LinearLayout) findViewById(R.id.pool_laychoose);

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady, and googleMap stays null until then.
        mapFragment.getMapAsync(this);

        edit_source.setOnClickListener(this);
        edit_dest.setOnClickListener(this);
        lin_mylocation.setOnClickListener(this);
        lin_choosemap.setOnClickListener(this);
        choosebtn.setOnClickListener(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Connecting is asynchronous, so the onResume that follows usually finds the client not
        // yet connected, and onConnected starts the updates instead.
        googleApiClient.connect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (googleApiClient.isConnected()) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (googleApiClient.isConnected()) {
            // Updates are removed while the activity is hidden, and onResume requests them again.
            stopLocationUpdates();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (googleApiClient != null && googleApiClient.isConnected()) {
            // Pairs with connect() in onStart; a later onStart reconnects, and onConnected runs
            // again.
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choosebtn:
                // Uses the current picks, whichever way each one was made.
                validatePool(sourcelatlng, destlatlng);
                break;
            case R.id.lin_choosemap:
                // From now on map taps fill the point named by chooseflag; the options panel
                // closes and lay_choose is shown while the user taps.
                if (checkReady()) {
                    googleMap.setOnMapClickListener(this);
                }
                pool_lin.setVisibility(View.GONE);
                lay_choose.setVisibility(View.VISIBLE);
                break;
            case R.id.lin_myloc:
                // Map taps are switched off, so a later tap can't overwrite the point taken from
                // the current location.
                if (checkReady()) {
                    googleMap.setOnMapClickListener(null);
                }
                pool_lin.setVisibility(View.GONE);
                addMarker();
                break;
            case R.id.pooldest:
                // Only records which point to fill and opens the options panel; addMarker or
                // onMapClick sets the point itself later.
                chooseflag = "dest";
                pool_lin.setVisibility(View.VISIBLE);
                lay_warn.setVisibility(View.GONE);
                lay_choose.setVisibility(View.GONE);
                break;
            case R.id.poolsource:
                chooseflag = "source";
                pool_lin.setVisibility(View.VISIBLE);
                lay_warn.setVisibility(View.GONE);
                lay_choose.setVisibility(View.GONE);
                break;

        }

    }

    /**
     * Checks the source and then the destination for null and toasts about the first one missing,
     * then rejects two identical points.
     */
    private void validatePool(LatLng sourcelatlng, LatLng destlatlng) {
        if (sourcelatlng != null) {
            if (destlatlng != null) {
                Double sLat = sourcelatlng.latitude;
                Double sLng = sourcelatlng.longitude;
                Double dLat = destlatlng.latitude;
                Double dLng = destlatlng.longitude;
                // Compared as boxed Double with equals, so both coordinates must match exactly:
                // 32.1,34.8 against 32.1,34.8 is refused, while 32.1,34.8001 passes.
                if (sLat.equals(dLat) && sLng.equals(dLng)) {
                    ToastClass.showToast(ChoosePoolActivity.this, "To join car pool Source and Destination " +
                            "can't be same");
                } else {
                    // Coordinates travel as strings built by concatenation; a source of (32.1,
                    // 34.8), for example, becomes "32.1,34.8". The pool details are forwarded only
                    // when editing.
                    Intent intent = new Intent(ChoosePoolActivity.this, ValidTill_Pool.class);
                    if (updateflag) {
                        intent.putExtra("poolid", poolid);
                        intent.putExtra("valid", validtill);
                        intent.putExtra("othercon", othercontact);
                        intent.putExtra("allows", allowsearch);
                    }
                    intent.putExtra("update", updateflag);
                    intent.putExtra("accid", accid);
                    intent.putExtra("source", sLat + "," + sLng);
                    intent.putExtra("dest", dLat + "," + dLng);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so pressing back in
                    // ValidTill_Pool does not return here.
                    finish();
                }
            } else {
                ToastClass.showToast(ChoosePoolActivity.this, "Enter Destination");
            }
        } else {
            ToastClass.showToast(ChoosePoolActivity.this, "Enter Source");
        }
    }

    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);
        // High accuracy with a 0.25 m displacement means a new fix is delivered only after moving
        // at least that far, and no faster than once a minute.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setSmallestDisplacement(SMALLEST_DISPLACEMENT);
    }

    /**
     * Returns true only when Play services report SUCCESS; otherwise it shows the resolution
     * dialog (request code 0) when the error is user-resolvable, and returns false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(ChoosePoolActivity.this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(ChoosePoolActivity.this, result,
                        0).show();
            }
            return false;
        }
        return true;
    }

    protected void startLocationUpdates() {
        // Needs either fine or coarse permission; with neither it asks for fine location (request
        // code 100) and returns, and a later onResume or onConnected tries again.
        if (ActivityCompat.checkSelfPermission(ChoosePoolActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(ChoosePoolActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ChoosePoolActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);

    }

    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        startLocationUpdates();
        // Only the first connection sets the starting points; a reconnect after the user comes
        // back keeps the points picked meanwhile.
        if (destlatlng == null) {
            setSchoolDestination();
            setMarkersForUpdation(updateflag);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Every fix overwrites latitude and longitude, which addMarker reads when the user picks the
     * current location.
     */
    @Override
    public void onLocationChanged(Location location) {
        this.mCurrentLocation = location;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        if (initialflag) {
            initCamera(location);
            initialflag = false;
        }
    }

    private void addMarker() {
        // Does nothing until the map is ready and a fix has set both coordinates to non-zero
        // values.
        if (checkReady() && latitude != 0 && longitude != 0) {
            final LatLng latLngloc = new LatLng(latitude, longitude);
            CameraPosition position = new CameraPosition.Builder()
                    .target(new LatLng(latitude, longitude))
                    .zoom(16f)
                    .bearing(0.0f)
                    .tilt(0.0f)
                    .build();

            // Jumps to zoom 13 at once, then animates to zoom 16 at the same point over 2000 ms.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngloc, 13));
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 2000, null);
            // chooseflag decides which point, pin and field receive the current location; the
            // other point is left as it was.
            if (chooseflag.equalsIgnoreCase("source")) {
                sourcelatlng = latLngloc;
                if (marker != null) {
                    marker.remove();
                }
                marker = googleMap.addMarker(new MarkerOptions()
                        .position(latLngloc)
                        .title("Source")
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.source11)));

                edit_source.setText(GetAddress.getAdress(ChoosePoolActivity.this,
                        latitude, longitude));
                marker.showInfoWindow();

            } else if (chooseflag.equalsIgnoreCase("dest")) {
                destlatlng = latLngloc;
                if (markermap != null) {
                    markermap.remove();
                }
                markermap = googleMap.addMarker(new MarkerOptions()
                        .position(latLngloc)
                        .title("Destination")
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_dest11)));
                edit_dest.setText(GetAddress.getAdress(ChoosePoolActivity.this,
                        latitude, longitude));
                markermap.showInfoWindow();
            }
        }
    }

    private LatLng latlng(Double lat, Double lng) {
        return new LatLng(lat, lng);
    }

    /**
     * Registered only on a ready map, so a tap here stores the tapped point, moves that point's
     * pin and fills its field with the text GetAddress.getAdress returns for the point.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        lay_choose.setVisibility(View.GONE);
        if (chooseflag.equalsIgnoreCase("source")) {
            this.sourcelatlng = latLng;

            if (marker != null) {
                marker.remove();
            }

            if (checkReady()) {
                marker = googleMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title("Source")
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.source)));

                edit_source.setText(GetAddress.getAdress(ChoosePoolActivity.this, latLng.latitude, latLng.longitude));
                marker.showInfoWindow();
            }
        } else if (chooseflag.equalsIgnoreCase("dest")) {
            destlatlng = latLng;
            if (markermap != null) {
                markermap.remove();
            }

            if (checkReady()) {
                markermap = googleMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title("Destination")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_dest)));

                edit_dest.setText(GetAddress.getAdress(ChoosePoolActivity.this, latLng.latitude, latLng.longitude));
                markermap.showInfoWindow();
            }
        }
    }

    /**
     * Animates to the fix at zoom 16; when location permission is held it also turns on the map's
     * my-location layer and zoom controls, and without it it requests fine location and leaves
     * them off.
     */
    private void initCamera(Location location) {
        CameraPosition position = CameraPosition.builder()
                .target(new LatLng(location.getLatitude(),
                        location.getLongitude()))
                .zoom(16f)
                .bearing(0.0f)
                .tilt(0.0f)
                .build();
        if (checkReady()) {
            googleMap.animateCamera(CameraUpdateFactory
                    .newCameraPosition(position), null);
            if (ActivityCompat.checkSelfPermission(ChoosePoolActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(ChoosePoolActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ChoosePoolActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
                return;
            }
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setZoomControlsEnabled(true);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // From here on checkReady passes, and the methods that touch the map take effect.
        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setZoomControlsEnabled(true);
    }

    /**
     * Gate for every map call: while googleMap is null it shows the map_not_ready toast and
     * returns false.
     */
    private boolean checkReady() {
        if (googleMap == null) {
            Toast.makeText(this, R.string.map_not_ready, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Asks the routing library for a driving route through the two points; the result comes back
     * asynchronously to onRoutingSuccess or onRoutingFailure on this activity.
     */
    private void getRoute(LatLng sourcelatlng, LatLng destlatlng) {
        List<LatLng> waypoints = new ArrayList<LatLng>(2);
        waypoints.add(sourcelatlng);
        waypoints.add(destlatlng);
        Routing routing = new Routing.Builder()
                .travelMode(AbstractRouting.TravelMode.DRIVING)
                .withListener(this)
                .waypoints(waypoints)
                .build();
        routing.execute();
    }

    @Override
    public void onRoutingFailure(RouteException e) {
    }

    @Override
    public void onRoutingStart() {
    }

    @Override
    public void onRoutingSuccess(List<Route> route, int index) {
        int waysize = route.size();
        // Clears the line left by the previous success before drawing new ones.
        if (polyline != null) {
            polyline.remove();
        }
        // Each returned route becomes its own blue_dark line, and the field ends up holding the
        // last one drawn.
        for (int j = 0; j < waysize; j++) {

            Route routeside = route.get(j);

            PolylineOptions mOptions = routeside.getPolyOptions();
            polyline = googleMap.addPolyline(mOptions);
            polyline.setColor(ContextCompat.getColor(this, R.color.blue_dark));

        }
    }

    @Override
    public void onRoutingCancelled() {

    }

    /**
     * Presets the destination to the acclat/acclng point, titled School Location, and shows the
     * lay_warn notice. destlatlng is set even when the map is not ready; in that case only the
     * toast appears and no pin is drawn.
     */
    private void setSchoolDestination() {
        if (acclat != null && acclng != null) {
            lay_warn.setVisibility(View.VISIBLE);
            destlatlng = latlng(acclat, acclng);
            if (markermap != null) {
                markermap.remove();
            }
            final LatLng latLngloc = latlng(acclat, acclng);
            CameraPosition position = new CameraPosition.Builder()
                    .target(new LatLng(acclat, acclng))
                    .zoom(13.5f)
                    .bearing(0.0f)
                    .tilt(0.0f)
                    .build();
            if (checkReady()) {
                // Jumps to zoom 13, then animates to zoom 13.5 over 2000 ms.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngloc, 13));
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 2000, null);
                markermap = googleMap.addMarker(new MarkerOptions()
                        .position(latLngloc)
                        .title("School Location")
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_dest)));

                edit_dest.setText(GetAddress
                        .getAdress(ChoosePoolActivity.this,
                                acclat, acclng));
                markermap.showInfoWindow();
            }
        }
    }

    /**
     * Builds a saddr/daddr maps URL from the two points and opens it in the named Maps activity.
     * For example, slat 1.5, slng 2.5, dlat 3.5 and dlng 4.5 give saddr=1.5,2.5&daddr=3.5,4.5.
     * startActivity throws ActivityNotFoundException if that component is absent.
     */
    private void drawRoute(double slat, double slng, Double dlat, Double dlng) {
        Log.e("MSG MSG", "MSG ^^ ** ^^");
        String uri = "http://maps.google.com/maps?saddr=" + slat + "," + slng +
                "&daddr=" + dlat + "," + dlng;
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(uri));
        intent.setClassName("com.google.android.apps.maps",
                "com.google.android.maps.MapsActivity");
        startActivity(intent);
    }

    /**
     * In update mode both points take the stored values and the warning is hidden. Because
     * onConnected calls this after setSchoolDestination, the stored destination replaces any
     * preset one. Each pin is redrawn only when the map is ready.
     */
    private void setMarkersForUpdation(boolean updateflag) {
        if (updateflag) {
            sourcelatlng = edit_sourcelatlng;
            destlatlng = edit_destlatlng;
            lay_warn.setVisibility(View.GONE);
            if (edit_sourcelatlng != null) {
                if (marker != null) {
                    marker.remove();
                }
                if (checkReady()) {
                    marker = googleMap.addMarker(new MarkerOptions()
                            .position(edit_sourcelatlng)
                            .title("Source")
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.source)));

                    edit_source.setText(GetAddress.getAdress(ChoosePoolActivity.this,
                            edit_sourcelatlng.latitude, edit_sourcelatlng.longitude));
                    marker.showInfoWindow();
                }
            }
            if (edit_destlatlng != null) {
                if (markermap != null) {
                    markermap.remove();
                }
                if (checkReady()) {
                    markermap = googleMap.addMarker(new MarkerOptions()
                            .position(edit_destlatlng)
                            .title("Destination")
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_dest)));
                    edit_dest.setText(GetAddress.getAdress(ChoosePoolActivity.this,
                            edit_destlatlng.latitude, edit_destlatlng.longitude));
                    markermap.showInfoWindow();
                }
            }
        }
    }
}
