/*
 * A status code and a list of Live_getAssetDetail entries; the list may be null.
 */
package pojoresponse;

import java.util.List;

/** Answer of getAssetDetail. */
public class Live_getAssetDetailHeader {
    private int code;
    private List<Live_getAssetDetail> data;

    public int getCode() {
        return code;
    }

    public List<Live_getAssetDetail> getData() {
        return data;
    }
}
