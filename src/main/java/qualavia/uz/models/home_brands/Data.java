/*
 * Wraps the JSON key brands in a List of Brand objects from this package.
 */
package qualavia.uz.models.home_brands;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @Expose
    @SerializedName("brands")
    private List<Brand> brands;

    public List<Brand> getBrands() {
        return brands;
    }

}
