/*
 * Maps a delivery choice to its name, description and Integer price.
 */
package qualavia.uz.models.orderstatus.getOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Delivery {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * This is a boxed Integer, so an absent key yields null, and adding it to other totals needs a
     * null check.
     */
    @Expose
    @SerializedName("price")
    private Integer price;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Integer getPrice() {
        return price;
    }

}
