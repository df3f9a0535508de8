/*
 * NoticeHistoryFragment fills its list only when success equals 1001 and data is not null.
 */
package pojoresponse;

import java.util.List;

/** Answer of getAllNotice (success 1001). */
public class NoticesForUserHeader {
    private int success;
    private List<NoticeForUserResponse> data;

    public int getSuccess() {
        return success;
    }

    public List<NoticeForUserResponse> getData() {
        return data;
    }
}
