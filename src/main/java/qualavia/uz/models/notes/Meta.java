/*
 * Metadata of the notes list. total is the only value read, and it is null when missing.
 */
package qualavia.uz.models.notes;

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
