/*
 * Holds one coupon row as seven strings. They are set once by the constructor and have no setters,
 * so an instance never changes after it is created.
 */
package pojo;

/** One row of the coupon table. */
public class PojoStudent {
    private String couponcode;
    private String name;
    private String studentClass;
    private String email;
    private String busNumber;
    private String expiredate;
    private String status;

    /**
     * The arguments are stored in the order given. Callers must pass them in exactly this
     * sequence, because swapping two of the strings compiles without any error.
     */
    public PojoStudent(String couponcode, String name, String studentClass, String email,
                       String busNumber, String expiredate, String status) {
        this.couponcode = couponcode;
        this.name = name;
        this.studentClass = studentClass;
        this.email = email;
        this.busNumber = busNumber;
        this.expiredate = expiredate;
        this.status = status;
    }

    /** The coupon code, which also keys the child's name and picture preferences. */
    public String getDeviceId() {
        return couponcode;
    }

    public String getStudentName() {
        return name;
    }

    public String getStudentClass() {
        return studentClass;
    }

    public String getBusNumber() {
        return busNumber;
    }

    public String getExpiredate() {
        return expiredate;
    }
}
