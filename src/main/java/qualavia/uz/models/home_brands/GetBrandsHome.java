/*
 * Top-level wrapper whose data object holds the brand list from Data.
 */
package qualavia.uz.models.home_brands;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetBrandsHome {

    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

}
