/*
 * Holds one boxed Integer id, which is null when the JSON omits id.
 */
package qualavia.uz.models.myorders.updateorderpayment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class State {

    @Expose
    @SerializedName("id")
    private Integer id;

    public Integer getId() {
        return id;
    }

}
