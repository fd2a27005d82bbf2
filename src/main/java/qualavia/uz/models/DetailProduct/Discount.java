/*
 * Models a discount with percent and price integers. Both are boxed and stay null when the JSON
 * omits them.
 */
package qualavia.uz.models.DetailProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Discount {

    @Expose
    @SerializedName("percent")
    private Integer percent;
    @Expose
    @SerializedName("price")
    private Integer price;

    public Integer getPercent() {
        return percent;
    }

    public Integer getPrice() {
        return price;
    }

}
