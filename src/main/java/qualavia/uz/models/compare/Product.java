/*
 * Maps one product entry with id, name, a RandomShop of this package that carries only a price,
 * and a list of Image objects. Gson fills every field from the key named in its annotation.
 */
package qualavia.uz.models.compare;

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
    /**
     * This field may be null, so reaching the price needs two null checks, one here and one on
     * getPrice.
     */
    @Expose
    @SerializedName("random_shop")
    private RandomShop randomShop;
    @Expose
    @SerializedName("images")
    private List<Image> images;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public RandomShop getRandomShop() {
        return randomShop;
    }

    public List<Image> getImages() {
        return images;
    }

}
