/*
 * Wraps a cart response, reading its top-level data object into Data.
 */
package qualavia.uz.models.Cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Cart {

    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

}
