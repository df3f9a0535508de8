package pojoresponse;

import java.util.List;

/** Answer of getBusRoute: the bus stops in order. */
public class RouteCodeMessage {
    private int code;
    private List<RouteData> data;

    public int getCode() {
        return code;
    }

    public List<RouteData> getData() {
        return data;
    }
}
