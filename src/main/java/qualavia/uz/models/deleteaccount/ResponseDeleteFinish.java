/*
 * Holds one Boolean mapped from the JSON key delete, null when absent.
 */
package qualavia.uz.models.deleteaccount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseDeleteFinish {
    @SerializedName("delete")
    @Expose
    private Boolean delete;
}
