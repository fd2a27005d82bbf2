/*
 * Top-level wrapper whose data object holds the product and feature lists described in Data.
 */
package qualavia.uz.models.compare;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Compare {

    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

}
