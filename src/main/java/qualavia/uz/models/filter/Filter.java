/*
 * Combines three filter parts from one JSON object: a Price holding min and max, a list of Brand
 * objects and a list of Feature objects.
 */
package qualavia.uz.models.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Filter {

    @Expose
    @SerializedName("price")
    private Price price;
    /**
     * Each list is null when its key is absent and empty for an empty array, so iterating code
     * should guard against null.
     */
    @Expose
    @SerializedName("brands")
    private List<Brand> brands;
    @Expose
    @SerializedName("features")
    private List<Feature> features;

    public Price getPrice() {
        return price;
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public List<Feature> getFeatures() {
        return features;
    }

}
