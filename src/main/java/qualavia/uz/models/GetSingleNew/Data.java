/*
 * Models one news item: title, description, created_at kept as a raw string, and a nested Image.
 * That Image resolves to a class in this same package, not the cart Image.
 */
package qualavia.uz.models.GetSingleNew;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("image")
    private Image image;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Image getImage() {
        return image;
    }

}
