/*
 * Wraps the data array of the categories response in an ArrayList of Datum. The list stays null
 * when the key is missing.
 */
package qualavia.uz.models.CategoriesList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoriesList {

    @Expose
    @SerializedName("data")
    private ArrayList<Datum> data = null;

    public ArrayList<Datum> getData() {
        return data;
    }

}
