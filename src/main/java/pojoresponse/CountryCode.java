/*
 * Wraps the country list: a status code, a message and the CountryDatum entries. The list field
 * starts out null.
 */
package pojoresponse;

import java.util.List;

/** Answer of getcountry. */
public class CountryCode {
    private int code;
    private String message;
    private List<CountryDatum> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<CountryDatum> getData() {
        return data;
    }
}
