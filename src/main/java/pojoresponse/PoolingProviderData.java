/*
 * Carries an account's id, name and coordinates. It implements Serializable, so a whole instance
 * can be put into an Intent extra. The coordinates are strings and need parsing.
 */
package pojoresponse;

import java.io.Serializable;

/** One group (school account) with its place; travels in extras. */
public class PoolingProviderData implements Serializable {
    private String accountID;
    private String accountName;
    private String latitude;
    private String longitude;

    public String getAccountID() {
        return accountID;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
