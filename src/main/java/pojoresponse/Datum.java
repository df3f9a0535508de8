/*
 * Seven strings describing one coupon. ActivationClass.saveCoupons reads all of them. It uses the
 * coupon code as the preference key for the name, substitutes "Child Name" when name is null, and
 * passes the rest to the database.
 */
package pojoresponse;

/** One coupon of the parent: child, class, bus and expiry. */
public class Datum {
    private String name;
    private String couponcode;
    private String groupName;
    private String email;
    private String assetName;
    private String expireDate;
    private String status;

    public String getName() {
        return name;
    }

    public String getCouponcode() {
        return couponcode;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getEmail() {
        return email;
    }

    public String getAssetName() {
        return assetName;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getStatus() {
        return status;
    }
}
