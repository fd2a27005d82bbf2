/*
 * Wrapper that keeps only the meta object from its JSON and ignores any other top-level keys.
 */
package qualavia.uz.models.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Chat {

    @Expose
    @SerializedName("meta")
    private Meta meta;

    public Meta getMeta() {
        return meta;
    }

}
