/*
 * Top-level wrapper whose data object carries the payment, state and url fields.
 */
package qualavia.uz.models.myorders.updateorderpayment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdatePaymentOrder {

    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

}
