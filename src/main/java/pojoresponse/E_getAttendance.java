package pojoresponse;

import java.util.List;

/** Answer of getAttendance: the leave history. */
public class E_getAttendance {
    private int code;
    private List<E_getAttendanceList> data;

    public int getCode() {
        return code;
    }

    public List<E_getAttendanceList> getData() {
        return data;
    }
}
