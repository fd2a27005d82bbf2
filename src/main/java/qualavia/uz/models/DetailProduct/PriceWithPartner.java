/*
 * Models one partner pricing row with id, month, percent, monthly_price and total. All are boxed
 * Integers and stay null when absent. The class computes nothing, so monthly_price and total are
 * exactly what the JSON holds.
 */
package qualavia.uz.models.DetailProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PriceWithPartner {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("month")
    private Integer month;
    @Expose
    @SerializedName("percent")
    private Integer percent;
    @Expose
    @SerializedName("monthly_price")
    private Integer monthlyPrice;
    @Expose
    @SerializedName("total")
    private Integer total;

    public Integer getId() {
        return id;
    }

    public Integer getMonth() {
        return month;
    }

    public Integer getPercent() {
        return percent;
    }

    public Integer getMonthlyPrice() {
        return monthlyPrice;
    }

    public Integer getTotal() {
        return total;
    }

}
