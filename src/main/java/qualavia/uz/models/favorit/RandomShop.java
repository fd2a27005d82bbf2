/*
 * Groups four values read by Gson: an item_shop_id, a price, a quantity and a nested Discount
 * object.
 */
package qualavia.uz.models.favorit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RandomShop {

    /**
     * All three numbers are boxed Integers, so each one is null when its key is absent.
     */
    @Expose
    @SerializedName("item_shop_id")
    private Integer itemShopId;
    @Expose
    @SerializedName("price")
    private Integer price;
    @Expose
    @SerializedName("quantity")
    private Integer quantity;
    /**
     * Discount is a separate object rather than a number, so a missing discount gives null here.
     */
    @Expose
    @SerializedName("discount")
    private Discount discount;

    public Integer getItemShopId() {
        return itemShopId;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Discount getDiscount() {
        return discount;
    }

}
