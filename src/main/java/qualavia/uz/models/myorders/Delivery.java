/*
 * Holds one delivery name string; it is null when the name key is absent.
 */
package qualavia.uz.models.myorders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Delivery {

    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

}
