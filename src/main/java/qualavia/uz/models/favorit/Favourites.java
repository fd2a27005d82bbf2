/*
 * Top-level wrapper mapping the data array onto a List of Datum entries from this package.
 */
package qualavia.uz.models.favorit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Favourites {

    @Expose
    @SerializedName("data")
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

}
