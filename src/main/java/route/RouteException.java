package route;

/** Why a Directions request gave no route. */
public class RouteException extends Exception {

    public RouteException(String message) {
        super(message);
    }
}
