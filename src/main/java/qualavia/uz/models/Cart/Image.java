/*
 * Models a cart image as a url string plus a nested types object parsed into Types.
 */
package qualavia.uz.models.Cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image {

    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("types")
    private Types types;

    public String getUrl() {
        return url;
    }

    public Types getTypes() {
        return types;
    }

}
