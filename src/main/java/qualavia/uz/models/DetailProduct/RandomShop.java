/*
 * Models the offer nested in a product detail: shop item id, price, monthly price, quantity,
 * bs_quant, a Discount and a list of Partners. Every field is parsed by Gson and none is derived
 * here.
 */
package qualavia.uz.models.DetailProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RandomShop {

    @Expose
    @SerializedName("item_shop_id")
    private Integer itemShopId;
    @Expose
    @SerializedName("price")
    private Integer price;
    @Expose
    @SerializedName("monthly_price")
    private Integer monthly_price;
    @Expose
    @SerializedName("quantity")
    private Integer quantity;
    @Expose
    @SerializedName("bs_quant")
    private Integer bs_quant;
    @Expose
    @SerializedName("discount")
    private Discount discount;
    /**
     * The list is null rather than empty when the key is missing.
     */
    @Expose
    @SerializedName("partners")
    private List<Partner> partners;

    public Integer getItemShopId() {
        return itemShopId;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getMonthly_price() {
        return monthly_price;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Integer getBs_quant() {
        return bs_quant;
    }

    public Discount getDiscount() {
        return discount;
    }

    public List<Partner> getPartners() {
        return partners;
    }

}
