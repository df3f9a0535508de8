/*
 * Describes one banner: its type, image address, click target, website, a key for logging views,
 * and minimum and maximum display durations. The durations are strings, so any timer that uses
 * them must parse them. Note that the getter for maxduration keeps its lower-case d.
 */
package pojoresponse;

/** One banner ad. */
public class GetAdRespnse {
    private String adType;
    private String adUrl;
    private String clickUrl;
    private String website;
    private String logKey;
    private String minDuration;
    private String maxduration;

    public String getAdType() {
        return adType;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getWebsite() {
        return website;
    }

    public String getLogKey() {
        return logKey;
    }

    public String getMinDuration() {
        return minDuration;
    }

    public String getMaxduration() {
        return maxduration;
    }
}
