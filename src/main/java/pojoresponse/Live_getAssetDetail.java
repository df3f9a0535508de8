/*
 * Connection details for the vehicle's recorder: address, port, login name and password, camera
 * device code, and a GPS display flag. The port and the flag are strings, so callers must convert
 * them before use.
 */
package pojoresponse;

/** How to reach the bus's camera recorder (DVR). */
public class Live_getAssetDetail {
    private String IP;
    private String portNo;
    private String userName;
    private String password;
    private String cameraDeviceCode;
    private String isShowGPS;

    public String getIP() {
        return IP;
    }

    public String getPortNo() {
        return portNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getCameraDeviceCode() {
        return cameraDeviceCode;
    }

    public String getIsShowGPS() {
        return isShowGPS;
    }
}
