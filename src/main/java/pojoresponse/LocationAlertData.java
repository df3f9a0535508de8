/*
 * One location alert made of ten strings: its id, coupon code, device id, asset and account names,
 * start and end times, allowed days, and a point given as lat and lng.
 */
package pojoresponse;

import com.google.gson.annotations.SerializedName;

/** One location alert: the bus, the time window, the days and the place. */
public class LocationAlertData {
    private String id;
    private String couponcode;
    private String deviceID;
    private String assetName;
    private String accountName;
    private String startTime;
    private String endTime;
    private String allowedDays;
    private String lat;
    /**
     * The JSON key is "long", which is a Java keyword, so this Gson annotation maps it to the
     * field lng, and getLong returns that field. Without the annotation, lng would stay null.
     */
    @SerializedName("long")
    private String lng;

    public String getId() {
        return id;
    }

    public String getCouponcode() {
        return couponcode;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getAssetName() {
        return assetName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getAllowedDays() {
        return allowedDays;
    }

    public String getLat() {
        return lat;
    }

    public String getLong() {
        return lng;
    }
}
