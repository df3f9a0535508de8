/*
 * Reports whether the GPS location provider is enabled, answering false when no LocationManager is
 * returned.
 */
package utils;

import android.content.Context;
import android.location.LocationManager;

public class GpsCheck {

    public static boolean isGpsOn(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
