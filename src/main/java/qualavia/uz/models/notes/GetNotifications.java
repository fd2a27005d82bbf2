/*
 * Pairs a data list of Datum entries with a Meta object carrying a total count.
 */
package qualavia.uz.models.notes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetNotifications {

    @Expose
    @SerializedName("data")
    private List<Datum> data;
    /**
     * Meta.total is read independently of the data list, so the two may differ.
     */
    @Expose
    @SerializedName("meta")
    private Meta meta;

    public List<Datum> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }

}
