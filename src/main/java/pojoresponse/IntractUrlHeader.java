package pojoresponse;

import java.util.List;

/** Answer of getGroup: the school sites. */
public class IntractUrlHeader {
    private int code;
    private List<IntractUrlData> data;

    public int getCode() {
        return code;
    }

    public List<IntractUrlData> getData() {
        return data;
    }
}
