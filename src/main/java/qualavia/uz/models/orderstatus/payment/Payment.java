/*
 * Wraps the "data" array of a payment list response as Datum items; the list is null if the key is
 * missing.
 */
package qualavia.uz.models.orderstatus.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Payment {

    @Expose
    @SerializedName("data")
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

}
