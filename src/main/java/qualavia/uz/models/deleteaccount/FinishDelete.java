/*
 * Carries a single key string, set through setKey and serialized under the JSON key key.
 */
package qualavia.uz.models.deleteaccount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FinishDelete {

    @Expose
    @SerializedName("key")
    private String key;

    public void setKey(String key) {
        this.key = key;
    }

}
