/*
 * Shared by two child lookups: a status code and the matching children. The list is null when the
 * answer has none.
 */
package pojoresponse;

import java.util.List;

/** Answer of getChildList and findChild. */
public class E_getChildList {
    private int code;
    private List<E_getChildListDatum> data;

    public int getCode() {
        return code;
    }

    public List<E_getChildListDatum> getData() {
        return data;
    }
}
