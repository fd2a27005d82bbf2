/*
 * Maps one search result to an id, a name and an image string.
 */
package qualavia.uz.models.new_search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * The image is a plain String here, unlike the Image objects used by other product types.
     */
    @Expose
    @SerializedName("image")
    private String image;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

}
