/*
 * Holds the two strings Gson reads from "post_image_default" and "post_header_default" into
 * postImageDefault and postHeaderDefault; a missing key leaves its field null, and the setters
 * simply replace the stored value.
 */
package qualavia.uz.models.GetSingleNew;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Types {

    @Expose
    @SerializedName("post_image_default")
    private String postImageDefault;
    @Expose
    @SerializedName("post_header_default")
    private String postHeaderDefault;

    public String getPostImageDefault() {
        return postImageDefault;
    }

    public void setPostImageDefault(String postImageDefault) {
        this.postImageDefault = postImageDefault;
    }

    public String getPostHeaderDefault() {
        return postHeaderDefault;
    }

    public void setPostHeaderDefault(String postHeaderDefault) {
        this.postHeaderDefault = postHeaderDefault;
    }

}
