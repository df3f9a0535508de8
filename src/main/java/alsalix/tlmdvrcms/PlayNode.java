/*
 * Holds a DVR server list entry. setDeviceId sets every field but the online flag in one call.
 */
package alsalix.tlmdvrcms;

/** A group or a device of the DVR server's lists. */
public class PlayNode {
    private String groupId;
    private String deviceId;
    private String name;
    private int cameraCount;
    private boolean isGroup;
    private boolean carOnline;

    public void setDeviceId(String groupId, String deviceId, String name, int cameraCount, boolean isGroup) {
        this.groupId = groupId;
        this.deviceId = deviceId;
        this.name = name;
        this.cameraCount = cameraCount;
        this.isGroup = isGroup;
    }

    /**
     * The online flag is kept apart, so it can be updated without giving the other fields again.
     */
    public void setCarOnline(boolean carOnline) {
        this.carOnline = carOnline;
    }
}
