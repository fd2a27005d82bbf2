/*
 * Holds a single boxed Integer price, which is null when the JSON omits the price key.
 */
package qualavia.uz.models.compare;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RandomShop {

    @Expose
    @SerializedName("price")
    private Integer price;

    public Integer getPrice() {
        return price;
    }

}
