// Stand-in for Google Play services location (needs the Play services app): hands on to Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> forwarders =
            new HashMap<LocationListener, android.location.LocationListener>();

    FusedLocationProviderApi() {
    }

    /** The last known GPS fix, else the last known network fix, else null. */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = manager(client);
        List<String> providers = manager.getAllProviders();
        Location location = null;
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (location == null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    /** Fixes from the GPS and network providers reach the listener on the main looper. */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        LocationManager manager = manager(client);
        android.location.LocationListener forwarder = forwarders.get(listener);
        if (forwarder == null) {
            forwarder = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            forwarders.put(listener, forwarder);
        }
        List<String> providers = manager.getAllProviders();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (providers.contains(provider)) {
                // Only the interval and smallest displacement reach LocationManager. The request's
                // priority and fastest interval are ignored, unlike Play services, whose fused
                // provider uses them.
                manager.requestLocationUpdates(provider, request.getInterval(), request.getSmallestDisplacement(),
                        forwarder, Looper.getMainLooper());
            }
        }
    }

    /** Like Play services, throws while the client is not connected. */
    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        // Returns nothing, unlike Play services, where this returns a PendingResult of the
        // removal's Status.
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        android.location.LocationListener forwarder = forwarders.remove(listener);
        if (forwarder != null) {
            manager(client).removeUpdates(forwarder);
        }
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
