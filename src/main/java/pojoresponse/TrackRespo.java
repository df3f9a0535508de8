package pojoresponse;

/** Answer of startTracking: the bus's latest fix. */
public class TrackRespo {
    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
