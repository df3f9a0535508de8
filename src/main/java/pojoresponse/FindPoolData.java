/*
 * One hit of the pool search: the owner's username, mobile number, other contact and validity. The
 * coordinates come as two string pairs, sLatitude/sLongitude and dLatitude/dLongitude. validTill
 * is also text and must be parsed before any date comparison.
 */
package pojoresponse;

/** One pool near the searched point: source and destination. */
public class FindPoolData {
    private String username;
    private String mobileNumber;
    private String otherContact;
    private String validTill;
    private String sLatitude;
    private String sLongitude;
    private String dLatitude;
    private String dLongitude;

    public String getUsername() {
        return username;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getOtherContact() {
        return otherContact;
    }

    public String getValidTill() {
        return validTill;
    }

    public String getSLatitude() {
        return sLatitude;
    }

    public String getSLongitude() {
        return sLongitude;
    }

    public String getDLatitude() {
        return dLatitude;
    }

    public String getDLongitude() {
        return dLongitude;
    }
}
