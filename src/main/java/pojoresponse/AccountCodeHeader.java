/*
 * One entry of the account list: its code and display name, both plain strings.
 */
package pojoresponse;

/** One school account. */
public class AccountCodeHeader {
    private String accountCode;
    private String accountName;

    public String getAccountCode() {
        return accountCode;
    }

    public String getAccountName() {
        return accountName;
    }
}
