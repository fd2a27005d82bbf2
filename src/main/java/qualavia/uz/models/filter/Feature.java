/*
 * Pairs a feature name with a list of Value entries, each of which carries an id and a text value.
 */
package qualavia.uz.models.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Feature {

    @Expose
    @SerializedName("name")
    private String name;
    /**
     * The list is null if the values key is missing.
     */
    @Expose
    @SerializedName("values")
    private List<Value> values;

    public String getName() {
        return name;
    }

    public List<Value> getValues() {
        return values;
    }

}
