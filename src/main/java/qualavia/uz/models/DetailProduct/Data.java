/*
 * Models the data object of a product detail response: identity, web link, filtered description,
 * status flags, cashback, brand, features, images and a nested offer. Gson fills every field, and
 * the getters return them unchanged.
 */
package qualavia.uz.models.DetailProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Data {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("web_url")
    private String web_url;
    @Expose
    @SerializedName("description_filtered")
    private String descriptionFiltered;
    /**
     * The in-cart, in-comparison and favorite values are boxed Integers, null when absent. Compare
     * them with a null check, not by unboxing.
     */
    @Expose
    @SerializedName("is_in_cart")
    private Integer is_in_cart;
    @Expose
    @SerializedName("is_in_comparison")
    private Integer is_in_comparison;
    @Expose
    @SerializedName("favorite")
    private Integer favorite;
    @Expose
    @SerializedName("cashback")
    private Integer cashback;
    @Expose
    @SerializedName("brand")
    private Brand brand;
    /**
     * Features are name and value pairs kept in server order.
     */
    @Expose
    @SerializedName("features")
    private ArrayList<Feature> features;
    @Expose
    @SerializedName("images")
    private List<Image> images;
    /**
     * The nested random_shop object carries the price, quantity, discount and partner lists for
     * one offer.
     */
    @Expose
    @SerializedName("random_shop")
    private RandomShop randomShop;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getWeb_url() {
        return web_url;
    }

    public String getDescriptionFiltered() {
        return descriptionFiltered;
    }

    public Integer getIs_in_cart() {
        return is_in_cart;
    }

    public Integer getIs_in_comparison() {
        return is_in_comparison;
    }

    public Integer getFavorite() {
        return favorite;
    }

    public Integer getCashback() {
        return cashback;
    }

    public Brand getBrand() {
        return brand;
    }

    public ArrayList<Feature> getFeatures() {
        return features;
    }

    public List<Image> getImages() {
        return images;
    }

    public RandomShop getRandomShop() {
        return randomShop;
    }

}
