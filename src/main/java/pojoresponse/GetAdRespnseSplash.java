/*
 * Holds the splash ad: image address, minimum and maximum durations as strings, log key, website,
 * download link, sales contact and click target. It differs from GetAdRespnse by having no adType
 * and by adding downloadUrl and saleContact. Its fields are only read through getters.
 */
package pojoresponse;

/** The splash ad. */
public class GetAdRespnseSplash {
    private String adUrl;
    private String minDuration;
    private String maxduration;
    private String logKey;
    private String website;
    private String downloadUrl;
    private String saleContact;
    private String clickUrl;

    public String getAdUrl() {
        return adUrl;
    }

    public String getMinDuration() {
        return minDuration;
    }

    public String getMaxduration() {
        return maxduration;
    }

    public String getLogKey() {
        return logKey;
    }

    public String getWebsite() {
        return website;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSaleContact() {
        return saleContact;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
