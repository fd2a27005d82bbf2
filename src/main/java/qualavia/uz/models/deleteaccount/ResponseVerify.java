/*
 * Exposes the key string read from a JSON response; it is null when that key is missing.
 */
package qualavia.uz.models.deleteaccount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseVerify {

    @Expose
    @SerializedName("key")
    private String key;

    public String getKey() {
        return key;
    }

}
