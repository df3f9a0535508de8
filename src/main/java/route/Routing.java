/*
 * Builds the Directions URL for one Routing task. The first waypoint is the origin, the last is
 * the destination, and any points between them are sent as waypoints, with the travel mode added
 * at the end. The Builder copies the waypoint list and refuses fewer than two points, so
 * constructURL can read both ends without checking.
 */
package route;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A Directions request from the first waypoint to the last, through the ones between.
 * Built with {@link Builder}; {@code execute()} runs it.
 */
public class Routing extends AbstractRouting {

    private static final String DIRECTIONS_URL = "https://maps.googleapis.com/maps/api/directions/json";

    private final TravelMode travelMode;
    private final List<LatLng> waypoints;

    private Routing(Builder builder) {
        super(builder.listener);
        this.travelMode = builder.travelMode;
        this.waypoints = builder.waypoints;
    }

    @Override
    protected String constructURL() {
        LatLng origin = waypoints.get(0);
        LatLng destination = waypoints.get(waypoints.size() - 1);
        StringBuilder url = new StringBuilder(DIRECTIONS_URL)
                .append("?origin=").append(origin.latitude).append(',').append(origin.longitude)
                .append("&destination=").append(destination.latitude).append(',').append(destination.longitude);
        // Only three or more points add this part; with A, B, C and D it gives waypoints=B%7CC,
        // where %7C is the URL-encoded pipe that separates them.
        if (waypoints.size() > 2) {
            url.append("&waypoints=");
            for (int i = 1; i < waypoints.size() - 1; i++) {
                if (i > 1) {
                    url.append("%7C");
                }
                LatLng p = waypoints.get(i);
                url.append(p.latitude).append(',').append(p.longitude);
            }
        }
        // The mode comes from the enum's lowercase value, such as driving.
        url.append("&mode=").append(travelMode.getValue());
        return url.toString();
    }

    public static class Builder {
        /**
         * DRIVING applies when travelMode is never called.
         */
        private TravelMode travelMode = TravelMode.DRIVING;
        private RoutingListener listener;
        private List<LatLng> waypoints = new ArrayList<LatLng>();

        public Builder travelMode(TravelMode travelMode) {
            this.travelMode = travelMode;
            return this;
        }

        public Builder withListener(RoutingListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder waypoints(List<LatLng> waypoints) {
            // The list is copied, so changing the caller's list afterwards leaves this request
            // unchanged.
            this.waypoints = new ArrayList<LatLng>(waypoints);
            return this;
        }

        /** Needs at least two waypoints (origin and destination). */
        public Routing build() {
            if (waypoints.size() < 2) {
                throw new IllegalArgumentException("At least two waypoints are needed");
            }
            return new Routing(this);
        }
    }
}
