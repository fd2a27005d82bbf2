/*
 * Maps one brand with an Integer id and three strings: name, slug and image.
 */
package qualavia.uz.models.home_brands;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Brand {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * The slug and image are stored exactly as received, and each is null when its key is missing.
     */
    @Expose
    @SerializedName("slug")
    private String slug;
    @Expose
    @SerializedName("image")
    private String image;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getImage() {
        return image;
    }

}
