/*
 * Runs one Directions request as an AsyncTask. onPreExecute tells the listener it has started, and
 * doInBackground downloads the JSON from the subclass's constructURL and turns each route into its
 * points and its summed leg distance. onPostExecute then reports either those routes with the
 * index of the shortest, or the error kept from the background step. A background failure is
 * stored in the error field and shown by returning null, so the listener is called only from the
 * main-thread callbacks.
 */
package route;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import drawrouteutils.HttpConnection;
import drawrouteutils.PathJSONParser;

/**
 * Fetches Directions for the waypoints in the background and tells the listener on the main thread.
 */
public abstract class AbstractRouting extends AsyncTask<Void, Void, List<Route>> {

    public enum TravelMode {
        DRIVING("driving"), WALKING("walking"), BICYCLING("bicycling"), TRANSIT("transit");

        private final String value;

        TravelMode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    protected final RoutingListener listener;
    /**
     * Set only in doInBackground, and read only when it returned null.
     */
    private RouteException error;

    protected AbstractRouting(RoutingListener listener) {
        this.listener = listener;
    }

    protected abstract String constructURL();

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onRoutingStart();
        }
    }

    @Override
    protected List<Route> doInBackground(Void... voids) {
        try {
            JSONObject json = new JSONObject(new HttpConnection().readUrl(constructURL()));
            String status = json.optString("status");
            if (!"OK".equals(status)) {
                String message = json.optString("error_message");
                // A status such as REQUEST_DENIED with error_message "bad key" gives
                // "REQUEST_DENIED: bad key"; with no error_message the status alone becomes the
                // message.
                throw new RouteException(message.isEmpty() ? status : status + ": " + message);
            }
            List<List<HashMap<String, String>>> paths = new PathJSONParser().parse(json);
            JSONArray jRoutes = json.getJSONArray("routes");
            List<Route> routes = new ArrayList<Route>();
            // Path i is matched with routes[i] by index, so the parser's paths must be in the same
            // order as the routes array.
            for (int i = 0; i < paths.size(); i++) {
                List<LatLng> points = new ArrayList<LatLng>();
                for (HashMap<String, String> p : paths.get(i)) {
                    points.add(new LatLng(Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("lng"))));
                }
                // The total is the sum of every leg's distance.value in metres, and a leg without
                // it adds 0: legs of 1200 and 800 give 2000.
                int distance = 0;
                JSONArray legs = jRoutes.getJSONObject(i).getJSONArray("legs");
                for (int j = 0; j < legs.length(); j++) {
                    JSONObject d = legs.getJSONObject(j).optJSONObject("distance");
                    if (d != null) {
                        distance += d.optInt("value");
                    }
                }
                routes.add(new Route(points, distance));
            }
            return routes;
        } catch (RouteException e) {
            error = e;
        } catch (Exception e) {
            // Network, JSON and number errors all land here; String.valueOf turns a null message
            // into the text "null".
            error = new RouteException(String.valueOf(e.getMessage()));
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<Route> routes) {
        if (listener == null) {
            return;
        }
        if (routes == null) {
            listener.onRoutingFailure(error);
            return;
        }
        // The strict comparison keeps the earlier route on a tie, and an empty list reaches the
        // listener with index 0.
        int shortest = 0;
        for (int i = 1; i < routes.size(); i++) {
            if (routes.get(i).getDistanceValue() < routes.get(shortest).getDistanceValue()) {
                shortest = i;
            }
        }
        listener.onRoutingSuccess(routes, shortest);
    }

    @Override
    protected void onCancelled() {
        if (listener != null) {
            listener.onRoutingCancelled();
        }
    }
}
