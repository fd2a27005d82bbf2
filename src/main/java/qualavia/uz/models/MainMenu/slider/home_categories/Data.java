/*
 * Wraps the JSON key categories in an ArrayList of Category objects.
 */
package qualavia.uz.models.MainMenu.slider.home_categories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Data {

    @Expose
    @SerializedName("categories")
    private ArrayList<Category> categories;

    /**
     * Returns the list Gson built, or null if the key was absent.
     */
    public ArrayList<Category> getCategories() {
        return categories;
    }

}
