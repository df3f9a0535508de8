/*
 * Pairs an account name with its website address, both as plain strings.
 */
package pojoresponse;

/** One school site. */
public class IntractUrlData {
    private String accountName;
    private String website;

    public String getAccountName() {
        return accountName;
    }

    public String getWebsite() {
        return website;
    }
}
