/*
 * Holds one stored alert as an int row id and fifteen strings. All of them are set by the
 * constructor and read back through getters, with no setters, so a built object never changes.
 */
package pojo;

/** One stored alert (a row of the notification table). */
public class Pojo_NotificationDetails {
    /**
     * An integer row id, separate from the string messageId.
     */
    private int id;
    private String messageId;
    private String messageTypeId;
    private String infoType;
    private String senderType;
    private String senderId;
    private String text;
    private String imageUrl;
    private String url;
    private String videoUrl;
    private String gifUrl;
    /**
     * Kept as a single string, so any coordinates it holds must be parsed by whoever reads it.
     */
    private String geoPoints;
    /**
     * The sent and received times are both raw strings, so comparing or sorting them depends on
     * their text format.
     */
    private String sentAt;
    private String receivedAt;
    /**
     * readStatus is a string, not a boolean, so any check on it must compare text.
     */
    private String readStatus;
    private String categoryName;

    /**
     * Sixteen parameters, most of them of the same String type, are assigned strictly by position.
     * A caller that swaps two of them still compiles but stores the values under the wrong fields.
     */
    public Pojo_NotificationDetails(int id, String messageId, String messageTypeId,
                                    String infoType, String senderType, String senderId,
                                    String text, String imageUrl, String url, String videoUrl,
                                    String gifUrl, String geoPoints, String sentAt,
                                    String receivedAt, String readStatus, String categoryName) {
        this.id = id;
        this.messageId = messageId;
        this.messageTypeId = messageTypeId;
        this.infoType = infoType;
        this.senderType = senderType;
        this.senderId = senderId;
        this.text = text;
        this.imageUrl = imageUrl;
        this.url = url;
        this.videoUrl = videoUrl;
        this.gifUrl = gifUrl;
        this.geoPoints = geoPoints;
        this.sentAt = sentAt;
        this.receivedAt = receivedAt;
        this.readStatus = readStatus;
        this.categoryName = categoryName;
    }

    public int getId() {
        return id;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageTypeId() {
        return messageTypeId;
    }

    public String getInfoType() {
        return infoType;
    }

    public String getSenderType() {
        return senderType;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public String getGeoPoints() {
        return geoPoints;
    }

    public String getSentAt() {
        return sentAt;
    }

    public String getReceivedAt() {
        return receivedAt;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
