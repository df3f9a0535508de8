/*
 * Holds the searchBus answer: a status code, a message and the matching buses, all set from the
 * parsed JSON and read through getters.
 */
package pojoresponse;

import java.util.List;

/** Answer of searchBus: the matching buses. */
public class SearchBusHeader {
    private int code;
    private String message;
    private List<SearchBusData> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<SearchBusData> getData() {
        return data;
    }
}
