/*
 * Holds an id and a url string, both read from the same-named JSON keys.
 */
package qualavia.uz.models.orderstatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * The url is stored as received, with no validation.
     */
    @Expose
    @SerializedName("url")
    private String url;

    public Integer getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

}
