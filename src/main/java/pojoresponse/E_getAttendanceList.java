/*
 * One leave request as seven strings: id, date, from and to times, description, status and
 * creation time. Dates and times are unparsed text, so ordering or comparing leaves depends on the
 * string format in the answer.
 */
package pojoresponse;

/** One leave. */
public class E_getAttendanceList {
    private String leaveID;
    private String leaveDate;
    private String leaveFromTime;
    private String leaveToTime;
    private String description;
    private String status;
    private String createdAt;

    public String getLeaveID() {
        return leaveID;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public String getLeaveFromTime() {
        return leaveFromTime;
    }

    public String getLeaveToTime() {
        return leaveToTime;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
