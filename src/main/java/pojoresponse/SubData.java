/*
 * One category the phone follows, carrying only its category ID.
 */
package pojoresponse;

/** One followed category. */
public class SubData {
    private String categoryID;

    public String getCategoryID() {
        return categoryID;
    }
}
