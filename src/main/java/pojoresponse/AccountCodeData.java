package pojoresponse;

import java.util.List;

/** Answer of getAccountCode: the schools of the app. */
public class AccountCodeData {
    private int code;
    private String message;
    private List<AccountCodeHeader> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<AccountCodeHeader> getData() {
        return data;
    }
}
