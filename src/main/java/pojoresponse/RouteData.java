package pojoresponse;

import com.google.gson.annotations.SerializedName;

/** One bus stop of the route. */
public class RouteData {
    private double lat;
    @SerializedName("long")
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLong() {
        return lng;
    }
}
