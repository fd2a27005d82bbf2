/*
 * Top-level wrapper holding one Data object from this package under the key data.
 */
package qualavia.uz.models.getsinglenote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetSingleNote {

    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

}
