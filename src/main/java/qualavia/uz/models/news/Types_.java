/*
 * Same two-key shape as the news Types class, but a separate type, so the two cannot be used in
 * place of each other.
 */
package qualavia.uz.models.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Types_
{

    /**
     * Each annotation string, not the Java field name, sets the JSON key read and written.
     */
    @SerializedName("post_image_default")
    @Expose
    private String postImageDefault;
    @SerializedName("post_header_default")
    @Expose
    private String postHeaderDefault;

    public String getPostImageDefault()
    {
        return postImageDefault;
    }

    public void setPostImageDefault(String postImageDefault)
    {
        this.postImageDefault = postImageDefault;
    }

    public String getPostHeaderDefault()
    {
        return postHeaderDefault;
    }

    public void setPostHeaderDefault(String postHeaderDefault)
    {
        this.postHeaderDefault = postHeaderDefault;
    }

}
