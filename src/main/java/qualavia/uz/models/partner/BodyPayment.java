/*
 * Request body with one field, "payment_id", filled through its setter before Gson serializes it.
 */
package qualavia.uz.models.partner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BodyPayment {

    @Expose
    @SerializedName("payment_id")
    private Integer payment_id;

    public void setPayment_id(Integer payment_id) {
        this.payment_id = payment_id;
    }

}
