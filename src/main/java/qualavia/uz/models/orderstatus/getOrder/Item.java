/*
 * Gson model of one order line: product, unit price, ordered and stock quantities, discount,
 * coupon and the total after discount. The Integer fields stay null when their key is absent, so
 * unboxing them without a check throws NullPointerException.
 */
package qualavia.uz.models.orderstatus.getOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {

    @Expose
    @SerializedName("product")
    private Product product;
    @Expose
    @SerializedName("price")
    private Integer price;
    @Expose
    @SerializedName("quantity")
    private Integer quantity;
    @Expose
    @SerializedName("stock_quantity")
    private Integer stock_quantity;
    /**
     * Declared as Object, so Gson keeps whatever JSON shape arrives, such as a Double for a number
     * or a map for an object; callers must check the runtime type before use.
     */
    @Expose
    @SerializedName("discount")
    private Object discount;
    @Expose
    @SerializedName("coupon")
    private Coupon coupon;
    @Expose
    @SerializedName("total_with_discount")
    private Integer totalWithDiscount;

    public Product getProduct() {
        return product;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Integer getStock_quantity() {
        return stock_quantity;
    }

    public Object getDiscount() {
        return discount;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public Integer getTotalWithDiscount() {
        return totalWithDiscount;
    }

}
