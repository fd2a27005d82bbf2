/*
 * Pairs a month number with a nested Partner. The Partner class is reused from the product detail
 * models, not a cart-specific one.
 */
package qualavia.uz.models.Cart;

import qualavia.uz.models.DetailProduct.Partner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SelectedPartner {

    @Expose
    @SerializedName("month")
    private Integer month;
    @Expose
    @SerializedName("partner")
    private Partner partner;

    public Integer getMonth() {
        return month;
    }

    public Partner getPartner() {
        return partner;
    }

}
