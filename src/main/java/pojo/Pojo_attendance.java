package pojo;

/** One attendance row: the day, the status and the in and out times. */
public class Pojo_attendance {
    private String date;
    private String status;
    private String inTime;
    private String outTime;

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getInTime() {
        return inTime;
    }

    public String getOutTime() {
        return outTime;
    }
}
