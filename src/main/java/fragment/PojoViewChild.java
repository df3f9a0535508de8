package fragment;

import java.io.Serializable;

/** The child typed in AddChildDialogActvt: unique id and pin. */
public class PojoViewChild implements Serializable {
    private String uniqueid;
    private String pin;

    public PojoViewChild(String uniqueid, String pin) {
        this.uniqueid = uniqueid;
        this.pin = pin;
    }

    public String getUniqueid() {
        return uniqueid;
    }

    public String getPin() {
        return pin;
    }
}
