/*
 * Wraps the JSON key products in a List of Product entries, which is null if the key is absent.
 */
package qualavia.uz.models.new_search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchNew {

    @Expose
    @SerializedName("products")
    private List<Product> products;

    public List<Product> getProducts() {
        return products;
    }

}
