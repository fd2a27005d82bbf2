/*
 * Models one entry of Data's items list, bound by Gson from JSON keys to fields through
 * @SerializedName. It carries the entry's price figures, its quantity beside stock_quantity, and
 * nested Coupon, Discount and Product objects. All values are stored as received, with no
 * arithmetic or checks between them.
 */
package qualavia.uz.models.Cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {

    @Expose
    @SerializedName("old_price")
    private Integer old_price;

    public void setOld_price(Integer old_price) {
        this.old_price = old_price;
    }

    public void setMonthly_price(Integer monthly_price) {
        this.monthly_price = monthly_price;
    }

    public Integer getOld_price() {
        return old_price;
    }

    public Integer getMonthly_price() {
        return monthly_price;
    }

    @Expose
    @SerializedName("monthly_price")
    private Integer monthly_price;
    /**
     * Coupon, Discount and Product are nested objects that Gson builds from JSON objects under
     * their keys; each stays null when its key is missing, so callers must check before reading
     * from them.
     */
    @Expose
    @SerializedName("coupon")
    private Coupon coupon;
    @Expose
    @SerializedName("item_shop_id")
    private Integer itemShopId;
    @Expose
    @SerializedName("price")
    private Integer price;
    @Expose
    @SerializedName("discount")
    private Discount discount;
    /**
     * quantity and stock_quantity are stored independently; no relation between them is enforced
     * here, so any limit must be applied by the caller.
     */
    @Expose
    @SerializedName("quantity")
    private Integer quantity;
    @Expose
    @SerializedName("stock_quantity")
    private Integer stock_quantity;
    /**
     * total is not derived from price times quantity here; with price 100 and quantity 3 it still
     * holds whatever "total" the JSON carried, or null if that key is absent.
     */
    @Expose
    @SerializedName("total")
    private Integer total;
    @Expose
    @SerializedName("total_with_discount")
    private Integer totalWithDiscount;
    @Expose
    @SerializedName("product")
    private Product product;

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public Integer getItemShopId() {
        return itemShopId;
    }

    public void setItemShopId(Integer itemShopId) {
        this.itemShopId = itemShopId;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Discount getDiscount() {
        return discount;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getStock_quantity() {
        return stock_quantity;
    }

    public void setStock_quantity(Integer stock_quantity) {
        this.stock_quantity = stock_quantity;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getTotalWithDiscount() {
        return totalWithDiscount;
    }

    public void setTotalWithDiscount(Integer totalWithDiscount) {
        this.totalWithDiscount = totalWithDiscount;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

}
