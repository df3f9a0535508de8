/*
 * One child record made of nine strings: element, account and unique ids, name, category name,
 * dob, gender, photo and status. None of them is typed or parsed here, so dob stays text and photo
 * is whatever string the answer holds; readers must convert them themselves.
 */
package pojoresponse;

/** One child. */
public class E_getChildListDatum {
    private String elementID;
    private String accountID;
    private String uniqueID;
    private String name;
    private String categoryName;
    private String dob;
    private String gender;
    private String photo;
    private String status;

    public String getElementID() {
        return elementID;
    }

    public String getAccountID() {
        return accountID;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public String getName() {
        return name;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getPhoto() {
        return photo;
    }

    public String getStatus() {
        return status;
    }
}
