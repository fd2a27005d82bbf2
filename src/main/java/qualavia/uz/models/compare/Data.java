/*
 * Holds two lists side by side: Product entries under products and Feature entries under features.
 */
package qualavia.uz.models.compare;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @Expose
    @SerializedName("products")
    private List<Product> products;
    /**
     * Nothing in this class ties the order or length of features to products; each list is filled
     * independently from its own JSON array.
     */
    @Expose
    @SerializedName("features")
    private List<Feature> features;

    public List<Product> getProducts() {
        return products;
    }

    public List<Feature> getFeatures() {
        return features;
    }

}
