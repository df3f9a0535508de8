// Stand-in for Google Play services maps (needs the Play services app): a camera move, applied by GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLng target;
    private final float zoom;

    CameraUpdate(CameraPosition position) {
        this.position = position;
        this.target = null;
        this.zoom = 0f;
    }

    CameraUpdate(LatLng target, float zoom) {
        this.position = null;
        this.target = target;
        this.zoom = zoom;
    }

    /** The camera after this update, starting from current. */
    CameraPosition applyTo(CameraPosition current) {
        if (position != null) {
            return position;
        }
        return new CameraPosition(target, zoom, current.tilt, current.bearing);
    }
}
