/*
 * Fills a map marker's info window from one '@'-separated string fixed at construction. The map
 * keeps its default frame, and only the inner contents come from row_info_window. The marker
 * passed in is not read, so every marker using this adapter shows the same text.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorvero.xssecure.carmelparentapp.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Info window of a pool marker. The title is "user@lat@lng@validTill@mobile@otherContact";
 * the window shows user, valid till, mobile and other contact.
 */
public class CustomInfoAdapter implements GoogleMap.InfoWindowAdapter {

    private final Context context;
    private final String title;

    public CustomInfoAdapter(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the map's default window frame, and the map then asks
        // getInfoContents for the inside.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_info_window, null);
        // The -1 limit keeps trailing empty fields, so "a@1@2@@555@" splits into six parts with
        // indexes 3 and 5 empty.
        String[] parts = title.split("@", -1);
        ((TextView) view.findViewById(R.id.info_window_user)).setText(part(parts, 0));
        ((TextView) view.findViewById(R.id.info_window_valid)).setText("Valid till: " + part(parts, 3));
        ((TextView) view.findViewById(R.id.info_window_mobile)).setText("Mobile: " + part(parts, 4));
        ((TextView) view.findViewById(R.id.info_window_other)).setText("Other contact: " + part(parts, 5));
        return view;
    }

    /**
     * An index past the end gives an empty string, so a title with fewer than six fields shows
     * blank values instead of throwing.
     */
    private static String part(String[] parts, int index) {
        return index < parts.length ? parts[index] : "";
    }
}
