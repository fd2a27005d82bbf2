/*
 * Wraps a response whose data array is parsed into a list of address Datum entries.
 */
package qualavia.uz.models.Adress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAdress {

    @Expose
    @SerializedName("data")
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

}
