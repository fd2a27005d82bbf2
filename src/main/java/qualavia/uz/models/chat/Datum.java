/*
 * Describes one chat entry: text, an image string, a creation time, an Integer under is_sender and
 * a nested Sender.
 */
package qualavia.uz.models.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("image")
    private String image;
    /**
     * The timestamp stays an unparsed String, so any ordering or formatting by time must parse it
     * first.
     */
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    /**
     * This is a boxed Integer, so an absent is_sender gives null; check for null before comparing
     * or unboxing.
     */
    @Expose
    @SerializedName("is_sender")
    private Integer isSender;
    /**
     * The Sender gives access to an Image object from this package.
     */
    @Expose
    @SerializedName("sender")
    private Sender sender;

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getIsSender() {
        return isSender;
    }

    public Sender getSender() {
        return sender;
    }

}
