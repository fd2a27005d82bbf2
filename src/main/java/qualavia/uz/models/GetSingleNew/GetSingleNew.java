/*
 * Wraps a single news response, reading its top-level data object into Data.
 */
package qualavia.uz.models.GetSingleNew;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetSingleNew {

    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

}
