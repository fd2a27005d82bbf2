/*
 * Wraps a response whose top-level data array is parsed into a list of the Datum blocks in this
 * package.
 */
package qualavia.uz.models.MainMenu.slider.MainHome;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Main {

    @Expose
    @SerializedName("data")
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

}
