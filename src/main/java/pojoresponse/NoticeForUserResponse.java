/*
 * Title, message, link and image, all strings. NoticeHistoryFragment shows only the title and the
 * message in its two-line rows.
 */
package pojoresponse;

/** One notice of the school. */
public class NoticeForUserResponse {
    private String title;
    private String message;
    private String link;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }
}
