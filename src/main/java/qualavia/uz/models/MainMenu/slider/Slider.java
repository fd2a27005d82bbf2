/*
 * Wraps the list Gson reads from the JSON "data" key; getData() returns null when that key is
 * absent.
 */
package qualavia.uz.models.MainMenu.slider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Slider {

    @Expose
    @SerializedName("data")
    private List<SliderDatum> data = null;

    public List<SliderDatum> getData() {
        return data;
    }

    public void setData(List<SliderDatum> data) {
        this.data = data;
    }

}
