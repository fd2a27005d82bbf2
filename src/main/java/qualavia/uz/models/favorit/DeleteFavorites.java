/*
 * Reads a single Integer from the JSON key attached; the value is null when the key is missing.
 */
package qualavia.uz.models.favorit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteFavorites {

    @Expose
    @SerializedName("attached")
    private Integer attached;

    public Integer getAttached() {
        return attached;
    }

}
