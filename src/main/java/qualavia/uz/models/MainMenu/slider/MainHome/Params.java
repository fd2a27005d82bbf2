/*
 * Holds four filter values that Gson reads from the JSON keys category_id, discount, max_price and
 * min_price. Every field is a String, and a key missing from the JSON leaves its field null.
 */
package qualavia.uz.models.MainMenu.slider.MainHome;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Params {

    @Expose
    @SerializedName("category_id")
    private String categoryId;
    @Expose
    @SerializedName("discount")
    private String discount;
    /**
     * The price bounds stay as text, so any numeric comparison must parse them first.
     */
    @Expose
    @SerializedName("max_price")
    private String max_price;
    @Expose
    @SerializedName("min_price")
    private String min_price;

    public String getCategoryId() {
        return categoryId;
    }

    public String getDiscount() {
        return discount;
    }

    public String getMax_price() {
        return max_price;
    }

    public String getMin_price() {
        return min_price;
    }

}
