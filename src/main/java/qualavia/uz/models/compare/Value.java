/*
 * Holds four values from JSON: two Integer ids, a text value and a feature_value_id of open type,
 * each with a getter and setter.
 */
package qualavia.uz.models.compare;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Value {
    @SerializedName("feature_id")
    @Expose
    private Integer featureId;
    @SerializedName("product_id")
    @Expose
    private Integer productId;
    /**
     * Declared as Object, so Gson keeps whatever JSON type arrives: null stays null, a number
     * becomes a Double rather than an Integer, and an object becomes a map; callers must check the
     * type before casting.
     */
    @SerializedName("feature_value_id")
    @Expose
    private Object featureValueId;
    @SerializedName("value")
    @Expose
    private String value;

    public Integer getFeatureId() {
        return featureId;
    }

    public void setFeatureId(Integer featureId) {
        this.featureId = featureId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Object getFeatureValueId() {
        return featureValueId;
    }

    public void setFeatureValueId(Object featureValueId) {
        this.featureValueId = featureValueId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
