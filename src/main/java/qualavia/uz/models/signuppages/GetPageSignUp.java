/*
 * Top-level sign-up page reply whose "data" object Gson reads into Data.
 */
package qualavia.uz.models.signuppages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPageSignUp {

    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

}
