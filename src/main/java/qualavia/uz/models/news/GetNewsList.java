/*
 * Pairs a data list of Datum entries with a Meta object whose only value is total.
 */
package qualavia.uz.models.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetNewsList {

    @Expose
    @SerializedName("data")
    private List<Datum> data;
    /**
     * Meta.total comes from its own key, so nothing here makes it equal data.size().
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
