/*
 * The pool search result: a status code and a list of FindPoolData hits.
 */
package pojoresponse;

import java.util.List;

/** Answer of searchCarPool. */
public class FindPoolHeader {
    private int code;
    private List<FindPoolData> data;

    public int getCode() {
        return code;
    }

    public List<FindPoolData> getData() {
        return data;
    }
}
