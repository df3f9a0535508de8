package route;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

/** One route of a Directions answer: its points and length in metres. */
public class Route {

    private final List<LatLng> points;
    private final int distanceValue;

    public Route(List<LatLng> points, int distanceValue) {
        this.points = points;
        this.distanceValue = distanceValue;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getDistanceValue() {
        return distanceValue;
    }

    /** A polyline through the route's points. */
    public PolylineOptions getPolyOptions() {
        return new PolylineOptions().addAll(points);
    }
}
