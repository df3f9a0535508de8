// Stand-in for Google Play services maps (needs the Play services app): a marker on a GoogleMap, holding its values.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final String id;
    private final List<Marker> owner;
    private LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private final boolean flat;
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private float rotation;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker; owner is the map's marker list, which remove() takes it out of. */
    public Marker(String id, MarkerOptions options, List<Marker> owner) {
        this.id = id;
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
        this.flat = options.isFlat();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isFlat() {
        return flat;
    }

    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }

    /** Only one info window is open on a map: the others close. */
    public void showInfoWindow() {
        for (Marker marker : owner) {
            marker.infoWindowShown = false;
        }
        infoWindowShown = owner.contains(this);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        infoWindowShown = false;
        owner.remove(this);
    }
}
