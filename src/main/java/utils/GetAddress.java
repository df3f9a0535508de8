/*
 * Reverse-geocodes a latitude and longitude with the platform Geocoder in the default locale and
 * flattens the first match's address lines into one string, falling back to an empty string when
 * nothing matches or the lookup throws IOException.
 */
package utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GetAddress {

    /** The address lines of the place at lat/lng joined by ", "; empty when it is not known. */
    public static String getAdress(Context context, double lat, double lng) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // Only the single best match is requested; a network or service failure arrives as the
            // IOException handled below.
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses == null || addresses.isEmpty()) {
                return "";
            }
            Address address = addresses.get(0);
            StringBuilder sb = new StringBuilder();
            // The line index is inclusive and is -1 when the address has no lines, which leaves
            // the result empty.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                String line = address.getAddressLine(i);
                if (line == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            return "";
        }
    }
}
