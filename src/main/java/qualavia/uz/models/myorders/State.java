/*
 * Holds one description string under the key description, which stays null if absent.
 */
package qualavia.uz.models.myorders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class State {

    @Expose
    @SerializedName("description")
    private String description;

    public String getDescription() {
        return description;
    }

}
