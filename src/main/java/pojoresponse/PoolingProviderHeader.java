/*
 * A status code and a list of PoolingProviderData groups; the list field may be null.
 */
package pojoresponse;

import java.util.List;

/** Answer of getGroupForPooling. */
public class PoolingProviderHeader {
    private int code;
    private List<PoolingProviderData> data;

    public int getCode() {
        return code;
    }

    public List<PoolingProviderData> getData() {
        return data;
    }
}
