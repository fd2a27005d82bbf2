/*
 * Holds the attached and product_id values from a JSON response as Integers, readable either
 * directly through the public fields or through the getters and setters.
 */
package qualavia.uz.models.compare.add_delete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddDeleteResp {
    @SerializedName("attached")
    @Expose
   public Integer attached;
    @SerializedName("product_id")
    @Expose
    public Integer productId;

    public Integer getAttached() {
        return attached;
    }

    public void setAttached(Integer attached) {
        this.attached = attached;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }
}
