/*
 * Inner "data" object of a sign-up page reply; it holds only the "ref_id" string.
 */
package qualavia.uz.models.signuppages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @Expose
    @SerializedName("ref_id")
    private String refId;

    public String getRefId() {
        return refId;
    }

}
