/*
 * Outer wrapper whose only field is the data object, so the categories are reached through
 * getData().getCategories().
 */
package qualavia.uz.models.MainMenu.slider.home_categories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PopularCategories {

    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

}
