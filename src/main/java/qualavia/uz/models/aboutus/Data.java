/*
 * Holds two strings, title and body, mapped from the same-named JSON keys.
 */
package qualavia.uz.models.aboutus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @Expose
    @SerializedName("title")
    private String title;
    /**
     * The body is stored as received; this class applies no formatting or escaping.
     */
    @Expose
    @SerializedName("body")
    private String body;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

}
