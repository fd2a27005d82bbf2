/*
 * Top-level wrapper whose only content is a data object with a title and a body.
 */
package qualavia.uz.models.aboutus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AboutUs {

    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

}
