/*
 * Request body filled only through setters: a name, a phone and a product id, which Gson writes
 * under the keys "name", "phone" and "product_id". It has no getters, so code can only write it.
 */
package qualavia.uz.models.recall.BodyRecall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BodyRecall {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("product_id")
    private Integer product_id;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProduct_id(Integer product_id) {
        this.product_id = product_id;
    }

}
