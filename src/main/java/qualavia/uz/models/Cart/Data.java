/*
 * Holds the cart data as Gson binds it: each field takes the JSON value under the key named in its
 * @SerializedName, so a Java name such as totalWithDiscount can differ from its key
 * "total_with_discount". Entries come from "items" as Item objects, and partner entries reuse
 * Partner from the DetailProduct package. No field is computed here, so every total, discount and
 * cashback is whatever the JSON held. The accessors only read or replace those values.
 */
package qualavia.uz.models.Cart;

import qualavia.uz.models.DetailProduct.Partner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Data {
    /**
     * Stays null when "items" is absent or JSON null, so callers iterating getItems() must check
     * for null; an empty JSON array gives an empty list instead.
     */
    @Expose
    @SerializedName("items")
    private List<Item> items = null;

    public SelectedPartner getSelected_partner() {
        return selected_partner;
    }

    public void setSelected_partner(SelectedPartner selected_partner) {
        this.selected_partner = selected_partner;
    }

    @Expose
    @SerializedName("selected_partner")
    private SelectedPartner selected_partner;

    public boolean isMultiple_partners() {
        return multiple_partners;
    }

    public void setMultiple_partners(boolean multiple_partners) {
        this.multiple_partners = multiple_partners;
    }

    /**
     * Primitive, so a missing or null "multiple_partners" reads as false rather than null, unlike
     * the Integer fields.
     */
    @Expose
    @SerializedName("multiple_partners")
    private boolean multiple_partners;
    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList for it; it stays null
     * when the key is missing.
     */
    @Expose
    @SerializedName("partners")
    private ArrayList<Partner> partners=null;

    public ArrayList<Partner> getPartners() {
        return partners;
    }

    public void setPartners(ArrayList<Partner> partners) {
        this.partners = partners;
    }

    /**
     * Each Integer amount in this class is null when its key is absent, so unboxing it, as in int
     * d = getDiscount(), throws NullPointerException in that case. A value that is not a whole
     * number within int range makes Gson fail the whole parse.
     */
    @Expose
    @SerializedName("discount")
    private Integer discount;

    public void setDiscount(Integer discount){
        this.discount = discount;
    }

    public Integer getDiscount() {
        return discount;
    }

    @Expose
    @SerializedName("coupon_price")
    private Integer coupon_price;

    public Integer getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(Integer coupon_price) {
        this.coupon_price = coupon_price;
    }

    public void setMonthly_price(Integer monthly_price) {
        this.monthly_price = monthly_price;
    }

    public void setOld_price(Integer old_price) {
        this.old_price = old_price;
    }

    @Expose
    @SerializedName("old_price")
    private Integer old_price;

    public Integer getOld_price() {
        return old_price;
    }

    public Integer getMonthly_price() {
        return monthly_price;
    }

    @Expose
    @SerializedName("monthly_price")
    private Integer monthly_price;

    @Expose
    @SerializedName("used_cashback")
    private Integer used_cashback;


    @Expose
    @SerializedName("potential_cashback")
    private Integer potential_cashback;


    public void setUsed_cashback(Integer used_cashback) {
        this.used_cashback = used_cashback;
    }

    public void setPotential_cashback(Integer potential_cashback) {
        this.potential_cashback = potential_cashback;
    }

    public Integer getUsed_cashback() {
        return used_cashback;
    }

    public Integer getPotential_cashback() {
        return potential_cashback;
    }

    /**
     * total and totalWithDiscount are both taken from the JSON; nothing here derives one from the
     * other or checks how they relate.
     */
    @Expose
    @SerializedName("total")
    private Integer total;
    @Expose
    @SerializedName("total_with_discount")
    private Integer totalWithDiscount;
    /**
     * Kept as the raw string from "updated_at"; no date parsing is done here.
     */
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;

    @Expose
    @SerializedName("total_count")
    private Integer total_count;

    public Integer getTotal_count() {
        return total_count;
    }

    public void setTotal_count(Integer total_count) {
        this.total_count = total_count;
    }


    @Expose
    @SerializedName("total_for_client")
    private Integer total_for_client;

    public Integer getTotal_for_client() {
        return total_for_client;
    }

    public void setTotal_for_client(Integer total_for_client) {
        this.total_for_client = total_for_client;
    }

    @Expose
    @SerializedName("discount_samovivoz")
    private Integer discount_samovivoz;
    @Expose
    @SerializedName("total_with_discount_samovivoz")
    private Integer total_with_discount_samovivoz;

    /**
     * Returns the stored list itself, so changes made through it alter this model's contents.
     */
    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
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

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }


    public Integer getDiscount_samovivoz() {
        return discount_samovivoz;
    }

    public void setDiscount_samovivoz(Integer discount_samovivoz) {
        this.discount_samovivoz = discount_samovivoz;
    }

    public Integer getTotal_with_discount_samovivoz() {
        return total_with_discount_samovivoz;
    }

    public void setTotal_with_discount_samovivoz(Integer total_with_discount_samovivoz) {
        this.total_with_discount_samovivoz = total_with_discount_samovivoz;
    }
}
