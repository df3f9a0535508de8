package pojo;

/** What the host tells about itself. */
public class Host_data {
    private String parentID;

    public String getParentID() {
        return parentID;
    }
}
