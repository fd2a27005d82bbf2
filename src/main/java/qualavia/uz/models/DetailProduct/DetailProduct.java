/*
 * Wraps a product detail response, reading its top-level data object into Data.
 */
package qualavia.uz.models.DetailProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DetailProduct {

    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

}
