package pojoresponse;

/** Answer of getMyPool: the user's pool in the group, if any. */
public class MyPoolHeader {
    private int code;
    private String message;
    private MyPoolData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MyPoolData getData() {
        return data;
    }
}
