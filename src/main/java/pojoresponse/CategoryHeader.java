/*
 * A shared wrapper holding a code, a message and a list of CategoryData. getData returns null
 * unless the answer filled the list.
 */
package pojoresponse;

import java.util.List;

/** Answer of getSubGroup, deactivateCategory and sendDeliverReport. */
public class CategoryHeader {
    private int code;
    private String message;
    private List<CategoryData> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<CategoryData> getData() {
        return data;
    }
}
