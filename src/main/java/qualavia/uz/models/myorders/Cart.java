/*
 * Holds a cart read from JSON: a list of Item entries, total and total_with_discount, the
 * updated_at string and used and potential cashback amounts, each with a getter and setter.
 */
package qualavia.uz.models.myorders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Cart {
    @SerializedName("items")
    @Expose
    private ArrayList<Item> items = null;
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("total_with_discount")
    @Expose
    private Integer totalWithDiscount;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("used_cashback")
    @Expose
    private Integer used_cashback;

    @SerializedName("potential_cashback")
    @Expose
    private Integer potential_cashback;


    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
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

    public Integer getPotential_cashback() {
        return potential_cashback;
    }

    public Integer getUsed_cashback() {
        return used_cashback;
    }

    public void setPotential_cashback(Integer potential_cashback) {
        this.potential_cashback = potential_cashback;
    }

    public void setUsed_cashback(Integer used_cashback) {
        this.used_cashback = used_cashback;
    }
}
