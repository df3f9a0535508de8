/*
 * One position report of a vehicle: device time, asset name, coordinates, two speed values and
 * device status. Every value is a string, including latitude, longitude and both speeds, so map or
 * arithmetic code must parse them first.
 */
package pojoresponse;

/** One fix of a bus. */
public class Data {
    private String deviceTime;
    private String assetName;
    private String latitude;
    private String longitude;
    private String speed;
    private String speedKPH;
    private String deviceStatus;

    public String getDeviceTime() {
        return deviceTime;
    }

    public String getAssetName() {
        return assetName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getSpeed() {
        return speed;
    }

    public String getSpeedKPH() {
        return speedKPH;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }
}
