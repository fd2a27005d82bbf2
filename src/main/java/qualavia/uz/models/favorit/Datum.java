/*
 * Maps one list entry with an id, a name, a list of Image objects holding URLs, a RandomShop with
 * price and stock details, and an Integer under is_in_cart.
 */
package qualavia.uz.models.favorit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("images")
    private List<Image> images;
    /**
     * This nested object can be null, so callers must check it before reading the price, quantity
     * or discount.
     */
    @Expose
    @SerializedName("random_shop")
    private RandomShop randomShop;
    /**
     * The value is a boxed Integer and is null when the key is absent.
     */
    @Expose
    @SerializedName("is_in_cart")
    private Integer is_in_cart;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Image> getImages() {
        return images;
    }

    public RandomShop getRandomShop() {
        return randomShop;
    }

    public Integer getIs_in_cart() {
        return is_in_cart;
    }

}
