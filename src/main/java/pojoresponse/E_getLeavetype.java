package pojoresponse;

/** Answer of cancelleave. */
public class E_getLeavetype {
    private int code;

    public int getCode() {
        return code;
    }
}
