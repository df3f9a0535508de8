package pojoresponse;

/** One coupon request: the bus and the request's status. */
public class RequestedCouponData {
    private String assetName;
    private String status;

    public String getAssetName() {
        return assetName;
    }

    public String getStatus() {
        return status;
    }
}
