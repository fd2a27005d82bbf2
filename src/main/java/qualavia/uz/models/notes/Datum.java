/*
 * Maps one list entry with an id, a title, a description, a creation time and an Integer under
 * viewed.
 */
package qualavia.uz.models.notes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * The timestamp is an unparsed String.
     */
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    /**
     * This is a boxed Integer, so an absent key yields null, which would throw if unboxed to int.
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

    public String getDescription() {
        return description;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getViewed() {
        return viewed;
    }

}
