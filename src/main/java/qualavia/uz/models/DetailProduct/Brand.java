/*
 * Models a brand in a product detail response, holding only its name string.
 */
package qualavia.uz.models.DetailProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Brand {

    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

}
