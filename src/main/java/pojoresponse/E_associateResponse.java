/*
 * The result of linking a child, carrying only a status code and a message.
 */
package pojoresponse;

/** Answer of associateChild. */
public class E_associateResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
