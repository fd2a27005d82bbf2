/*
 * Holds min and max as boxed Integers. Either one is null when its key is absent.
 */
package qualavia.uz.models.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Price {

    /**
     * Nothing here enforces min <= max.
     */
    @Expose
    @SerializedName("min")
    private Integer min;
    @Expose
    @SerializedName("max")
    private Integer max;

    public Integer getMin() {
        return min;
    }

    public Integer getMax() {
        return max;
    }

}
