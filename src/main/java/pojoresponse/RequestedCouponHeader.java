/*
 * Holds the getRequestedCoupons answer: a status code, a message and the list of coupon requests,
 * all set from the parsed JSON and read through getters.
 */
package pojoresponse;

import java.util.List;

/** Answer of getRequestedCoupons. */
public class RequestedCouponHeader {
    private int code;
    private String message;
    private List<RequestedCouponData> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<RequestedCouponData> getData() {
        return data;
    }
}
