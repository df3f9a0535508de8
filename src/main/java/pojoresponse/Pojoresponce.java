package pojoresponse;

import java.util.List;

/** Plain answer: code, message and, for the login and coupon calls, the parent's coupons. */
public class Pojoresponce {
    private int code;
    private String message;
    private List<Datum> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }
}
