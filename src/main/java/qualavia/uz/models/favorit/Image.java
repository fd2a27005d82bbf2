/*
 * Holds one URL string read from the JSON key url.
 */
package qualavia.uz.models.favorit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image {

    @Expose
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }

}
