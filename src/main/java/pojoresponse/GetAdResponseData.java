package pojoresponse;

import java.util.List;

/** Answer of getSlidingAd (code 1001 when there are ads). */
public class GetAdResponseData {
    private int code;
    private List<GetAdRespnse> data;

    public int getCode() {
        return code;
    }

    public List<GetAdRespnse> getData() {
        return data;
    }
}
