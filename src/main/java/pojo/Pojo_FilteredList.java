/*
 * Carries a chosen group's name, id and coordinates as strings. Because it is Serializable, it can
 * be put into an Intent or a Bundle as an extra.
 */
package pojo;

import java.io.Serializable;

/** The group picked in ActivityFilterResult: name, id and place. */
public class Pojo_FilteredList implements Serializable {
    private String name;
    private String id;
    private String lat;
    private String lng;

    /**
     * Latitude and longitude stay strings, so callers must parse them before using them as
     * numbers.
     */
    public Pojo_FilteredList(String name, String id, String lat, String lng) {
        this.name = name;
        this.id = id;
        this.lat = lat;
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
