/*
 * The user's own pool: its id, a source point (sLatitude, sLongitude), a destination point
 * (dLatitude, dLongitude), another contact, allowSearch and validTill. allowSearch and validTill
 * are strings, so flag checks and date comparisons must parse them.
 */
package pojoresponse;

/** The user's own pool. */
public class MyPoolData {
    private String poolID;
    private String sLatitude;
    private String sLongitude;
    private String dLatitude;
    private String dLongitude;
    private String otherContact;
    private String allowSearch;
    private String validTill;

    public String getPoolID() {
        return poolID;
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

    public String getOtherContact() {
        return otherContact;
    }

    public String getAllowSearch() {
        return allowSearch;
    }

    public String getValidTill() {
        return validTill;
    }
}
