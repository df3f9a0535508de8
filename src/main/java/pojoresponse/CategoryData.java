package pojoresponse;

/** One category (class) of a provider. */
public class CategoryData {
    private String categoryID;
    private String categoryName;

    public String getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
