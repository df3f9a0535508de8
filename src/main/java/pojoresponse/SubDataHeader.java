/*
 * Holds the getFollwingGroup answer: a status code and the followed categories, with no message
 * field.
 */
package pojoresponse;

import java.util.List;

/** Answer of getFollwingGroup. */
public class SubDataHeader {
    private int code;
    private List<SubData> data;

    public int getCode() {
        return code;
    }

    public List<SubData> getData() {
        return data;
    }
}
