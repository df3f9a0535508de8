/*
 * Wraps the host-check answer: a status number, a message, and the host's data holding its parent
 * id.
 */
package pojo;

/** Answer of validateHost (success 1001). */
public class Host_header {
    private int success;
    private String message;
    private Host_data data;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Host_data getData() {
        return data;
    }
}
