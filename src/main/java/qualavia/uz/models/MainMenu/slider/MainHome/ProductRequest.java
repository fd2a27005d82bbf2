/*
 * Maps one product object from JSON onto id, name, rating, review count, a RandomShop object and a
 * list of Image objects, and exposes each through a read-only getter.
 */
package qualavia.uz.models.MainMenu.slider.MainHome;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductRequest {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("rating")
    private Integer rating;
    /**
     * This is a boxed Integer, so an absent reviews_count gives null, and unboxing that null
     * throws NullPointerException.
     */
    @Expose
    @SerializedName("reviews_count")
    private Integer reviewsCount;
    @Expose
    @SerializedName("random_shop")
    private RandomShop randomShop;
    /**
     * The list is null when the images key is absent and empty when the JSON array is empty, so
     * callers need to handle both cases.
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

    public RandomShop getRandomShop() {
        return randomShop;
    }

    public List<Image> getImages() {
        return images;
    }

}
