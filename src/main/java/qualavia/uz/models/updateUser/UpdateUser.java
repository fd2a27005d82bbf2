/*
 * Top-level reply of a user update; Gson reads its "data" object into Data.
 */
package qualavia.uz.models.updateUser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateUser {

    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

}
