/*
 * Holds two boxed Integers, price and value, read from the same-named keys; each is null when its
 * key is missing.
 */
package qualavia.uz.models.orderstatus.getOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Coupon {

    @Expose
    @SerializedName("price")
    private Integer price;
    @Expose
    @SerializedName("value")
    private Integer value;

    public Integer getPrice() {
        return price;
    }

    public Integer getValue() {
        return value;
    }

}
