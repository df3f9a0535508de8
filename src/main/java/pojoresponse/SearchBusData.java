/*
 * A single bus from a searchBus answer: its device ID and asset name.
 */
package pojoresponse;

/** One bus. */
public class SearchBusData {
    private String deviceID;
    private String assetName;

    public String getDeviceID() {
        return deviceID;
    }

    public String getAssetName() {
        return assetName;
    }
}
