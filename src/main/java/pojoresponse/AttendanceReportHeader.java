/*
 * Wraps the attendance report: a status code, a message and a list of Pojo_attendance rows. The
 * list field has no initial value, so getData can return null.
 */
package pojoresponse;

import java.util.List;

import pojo.Pojo_attendance;

/** Answer of getAttendanceReport: one row a day. */
public class AttendanceReportHeader {
    private int code;
    private String message;
    private List<Pojo_attendance> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Pojo_attendance> getData() {
        return data;
    }
}
