/*
 * Maps one delivery option to its id, name, description and Integer price.
 */
package qualavia.uz.models.orderstatus.delivery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * This is a boxed Integer, so an absent price gives null rather than zero.
     */
    @Expose
    @SerializedName("price")
    private Integer price;

    public Integer getId() {
        return id;
    }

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
