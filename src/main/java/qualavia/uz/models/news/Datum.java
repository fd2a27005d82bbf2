/*
 * Maps one list entry with an id, a title, a short description, a nested Image, a creation time
 * and an Integer under viewed.
 */
package qualavia.uz.models.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * The snake_case field and getter names match the JSON key directly.
     */
    @Expose
    @SerializedName("description_short")
    private String description_short;
    @Expose
    @SerializedName("image")
    private Image image;
    /**
     * The timestamp is an unparsed String.
     */
    @Expose
    @SerializedName("created_at")
    private String created_at;
    /**
     * This is a boxed Integer, so an absent viewed key gives null rather than zero.
     */
    @Expose
    @SerializedName("viewed")
    private Integer viewed;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription_short() {
        return description_short;
    }

    public Image getImage() {
        return image;
    }

    public String getCreated_at() {
        return created_at;
    }

    public Integer getViewed() {
        return viewed;
    }

}
