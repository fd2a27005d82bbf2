/*
 * Maps one product entry in a product list: id, name, rating, review count, two Integer markers
 * under is_in_comparison and is_in_cart, a RandomShop and a list of Image objects. Gson fills the
 * fields from the matching keys, and each getter returns its field unchanged.
 */
package qualavia.uz.models.Products;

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
    /**
     * Boxed Integer fields such as this one hold null when their key is absent, so comparing them
     * with == or unboxing them into int needs a null check first.
     */
    @Expose
    @SerializedName("rating")
    private Integer rating;
    @Expose
    @SerializedName("reviews_count")
    private Integer reviewsCount;
    /**
     * This marker and is_in_cart are plain Integers; nothing in this class limits their range.
     */
    @Expose
    @SerializedName("is_in_comparison")
    private Integer is_in_comparison;
    @Expose
    @SerializedName("is_in_cart")
    private Integer is_in_cart;
    @Expose
    @SerializedName("random_shop")
    private RandomShop randomShop;
    /**
     * The list is null if the images key is missing and empty for an empty JSON array.
     */
    @Expose
    @SerializedName("images")
    private List<Image> images;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getRating() {
        return rating;
    }

    public Integer getReviewsCount() {
        return reviewsCount;
    }

    public Integer getIs_in_comparison() {
        return is_in_comparison;
    }

    public Integer getIs_in_cart() {
        return is_in_cart;
    }

    public RandomShop getRandomShop() {
        return randomShop;
    }

    public List<Image> getImages() {
        return images;
    }

}
