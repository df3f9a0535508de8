package pojoresponse;

/** Answer of getAd (code 1001 when there is an ad). */
public class GetAdResponseDataSplash {
    private int code;
    private GetAdRespnseSplash data;

    public int getCode() {
        return code;
    }

    public GetAdRespnseSplash getData() {
        return data;
    }
}
