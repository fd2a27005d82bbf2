/*
 * Gson model of a code confirmation reply holding an "id" number and a "key" string, both null
 * when absent.
 */
package qualavia.uz.models.orderstatus.verification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CodeConfirm {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("key")
    private String key;

    public Integer getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

}
