/*
 * Lets the user pick one location on a map and store it in preferences. onMapReady marks the saved
 * location, if one exists. Each tap moves the single marker and records the point in chosen.
 * Saving writes latitude and longitude as text and closes the screen.
 */
package com.dorvero.xssecure.carmelparentapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import utils.MyPrafrance;
import utils.ToastClass;

/**
 * A map where a tap places the marker; save stores it as "savedlat" / "savedlong".
 */
public class SaveYourLocation extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener {
    private MyPrafrance prafrance;
    private GoogleMap googleMap;
    private Marker marker;
    /**
     * Set only by a tap. The restored saved location does not fill it, so saving always needs a
     * new tap.
     */
    private LatLng chosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_your_location);
        prafrance = new MyPrafrance(this);
        ((MapFragment) getFragmentManager().findFragmentById(R.id.syl_map)).getMapAsync(this);
        Button saveButton = (Button) findViewById(R.id.syl_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a tap nothing is stored and the screen stays open.
                if (chosen == null) {
                    ToastClass.showToast(SaveYourLocation.this, "Tap the map to choose your location");
                    return;
                }
                // Both values are stored as decimal text; onMapReady parses them back with
                // parseDouble.
                prafrance.storeStringData("savedlat", "" + chosen.latitude);
                prafrance.storeStringData("savedlong", "" + chosen.longitude);
                ToastClass.showToast(SaveYourLocation.this, "Location saved");
                finish();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.setOnMapClickListener(this);
        // The code treats "NA" as no saved value. When a value is set, both stored strings must
        // parse as numbers, and the camera zooms to them at level 15.
        if (!prafrance.getStringData("savedlat").equals("NA")) {
            LatLng saved = new LatLng(Double.parseDouble(prafrance.getStringData("savedlat")),
                    Double.parseDouble(prafrance.getStringData("savedlong")));
            marker = googleMap.addMarker(new MarkerOptions().position(saved).title("Saved location"));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(saved, 15));
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        chosen = latLng;
        // The old marker, including the restored one, is removed first so only one marker stays on
        // the map.
        if (marker != null) {
            marker.remove();
        }
        marker = googleMap.addMarker(new MarkerOptions().position(latLng).title("Your location"));
    }
}
