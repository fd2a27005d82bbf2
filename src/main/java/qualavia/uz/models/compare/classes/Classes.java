/*
 * Top-level wrapper whose data object holds the classes list from Data.
 */
package qualavia.uz.models.compare.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Classes {

    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

}
