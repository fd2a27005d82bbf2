/*
 * Carries one product id, set by the caller and serialized under the key product_id.
 */
package qualavia.uz.models.compare.add_delete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BodyAddDelete {

    /**
     * Until setProduct_id is called, the field stays null.
     */
    @Expose
    @SerializedName("product_id")
    private Integer product_id;

    public void setProduct_id(Integer product_id) {
        this.product_id = product_id;
    }

}
