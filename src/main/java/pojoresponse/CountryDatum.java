/*
 * One country's id, sortname, name, smsCode, mobile-number length and UTC offset. The length and
 * the offset arrive as strings, so callers must parse them before any numeric use.
 */
package pojoresponse;

/** One country. */
public class CountryDatum {
    private String id;
    private String sortname;
    private String name;
    private String smsCode;
    private String mobileNumberLength;
    private String utcTimeOffset;

    public String getId() {
        return id;
    }

    public String getSortname() {
        return sortname;
    }

    public String getName() {
        return name;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public String getMobileNumberLength() {
        return mobileNumberLength;
    }

    public String getUtcTimeOffset() {
        return utcTimeOffset;
    }
}
