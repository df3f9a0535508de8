package pojoresponse;

/** Answer of updategcm. */
public class GCMRegisterResponse {
    private int code;

    public int getCode() {
        return code;
    }
}
