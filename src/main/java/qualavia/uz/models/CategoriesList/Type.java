/*
 * Carries two strings that Gson reads from "medium_default" and "category_default"; each getter
 * returns the received value or null when its key is missing, and neither falls back to the other.
 */
package qualavia.uz.models.CategoriesList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Type {

    @Expose
    @SerializedName("medium_default")
    private String mediumDefault;
    @Expose
    @SerializedName("category_default")
    private String categoryDefault;

    public String getMediumDefault() {
        return mediumDefault;
    }

    public void setMediumDefault(String mediumDefault) {
        this.mediumDefault = mediumDefault;
    }

    public String getCategoryDefault() {
        return categoryDefault;
    }

    public void setCategoryDefault(String categoryDefault) {
        this.categoryDefault = categoryDefault;
    }

}
