/*
 * Pairs an image string with a link string, both read by Gson from the JSON keys image and link.
 */
package qualavia.uz.models.MainMenu.slider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SliderDatum {

    @Expose
    @SerializedName("image")
    private String image;
    /**
     * Stored exactly as received, with no validation or parsing.
     */
    @Expose
    @SerializedName("link")
    private String link;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

}
