/*
 * Models one product inside a cart with id, name and an images list of cart Image entries. Each
 * getter returns what Gson parsed, or null when the key was absent.
 */
package qualavia.uz.models.Cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Product {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("images")
    private List<Image> images;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Image> getImages() {
        return images;
    }

}
