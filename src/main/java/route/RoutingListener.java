package route;

import java.util.List;

/** Told on the main thread how a routing request went. */
public interface RoutingListener {

    void onRoutingFailure(RouteException e);

    void onRoutingStart();

    /** {@code shortestRouteIndex} is the index of the shortest route in {@code route}. */
    void onRoutingSuccess(List<Route> route, int shortestRouteIndex);

    void onRoutingCancelled();
}
