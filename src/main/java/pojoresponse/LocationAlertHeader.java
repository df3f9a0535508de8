/*
 * A status code and the list of LocationAlertData entries, which callers should check for null.
 */
package pojoresponse;

import java.util.List;

/** Answer of getLocationAlerts. */
public class LocationAlertHeader {
    private int code;
    private List<LocationAlertData> data;

    public int getCode() {
        return code;
    }

    public List<LocationAlertData> getData() {
        return data;
    }
}
