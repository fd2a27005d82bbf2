/*
 * Holds a single boxed total that is null when the JSON omits total.
 */
package qualavia.uz.models.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Meta {

    @Expose
    @SerializedName("total")
    private Integer total;

    public Integer getTotal() {
        return total;
    }

}
