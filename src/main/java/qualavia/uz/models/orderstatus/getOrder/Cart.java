/*
 * Maps an order's cart from JSON through Gson: the items list, several totals and the cashback
 * used, each read from the key in its @SerializedName. Only getters and setters follow, and
 * nothing here computes the totals or checks them against each other or against the items.
 */
package qualavia.uz.models.orderstatus.getOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Cart
{

    /**
     * Starts as null, not as an empty list; Gson replaces it only when items is present, so an
     * absent key leaves getItems returning null.
     */
    @SerializedName("items")
    @Expose
    private List<Item> items = null;
    @SerializedName("total")
    @Expose
    private Integer total;

    /**
     * The JSON key is fixed by the annotation, so renaming this snake_case field or its accessors
     * would not change the JSON.
     */
    @SerializedName("total_for_client")
    @Expose
    private Integer total_for_client;

    @SerializedName("total_with_discount")
    @Expose
    private Integer totalWithDiscount;
    /**
     * Kept as the raw string from JSON, with no date parsing here.
     */
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("used_cashback")
    @Expose
    private Integer used_cashback;

    public List<Item> getItems()
    {
        return items;
    }

    public void setItems(List<Item> items)
    {
        this.items = items;
    }

    public Integer getTotal()
    {
        return total;
    }

    public void setTotal(Integer total)
    {
        this.total = total;
    }

    public Integer getTotalWithDiscount()
    {
        return totalWithDiscount;
    }

    public void setTotalWithDiscount(Integer totalWithDiscount)
    {
        this.totalWithDiscount = totalWithDiscount;
    }

    public String getUpdatedAt()
    {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt)
    {
        this.updatedAt = updatedAt;
    }

    public Integer getUsed_cashback()
    {
        return used_cashback;
    }

    public void setUsed_cashback(Integer used_cashback)
    {
        this.used_cashback = used_cashback;
    }

    public void setTotal_for_client(Integer total_for_client)
    {
        this.total_for_client = total_for_client;
    }

    public Integer getTotal_for_client()
    {
        return total_for_client;
    }
}
