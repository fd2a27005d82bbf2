/*
 * Maps one entry with an id, a name and a product count read from the JSON key product_count.
 */
package qualavia.uz.models.compare.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Class {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * The count is a boxed Integer, so an absent key yields null rather than zero; convert it to
     * int with a null check.
     */
    @Expose
    @SerializedName("product_count")
    private Integer productCount;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getProductCount() {
        return productCount;
    }

}
