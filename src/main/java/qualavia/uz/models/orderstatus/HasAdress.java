/*
 * Carries three ids, each set by the caller and serialized under address_id, delivery_id and
 * payment_id.
 */
package qualavia.uz.models.orderstatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HasAdress {

    /**
     * Fields the caller never sets stay null, and Gson's default serialization leaves null fields
     * out of the output.
     */
    @Expose
    @SerializedName("address_id")
    private Integer addressId;
    @Expose
    @SerializedName("delivery_id")
    private Integer deliveryId;
    @Expose
    @SerializedName("payment_id")
    private Integer paymentId;

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public void setDeliveryId(Integer deliveryId) {
        this.deliveryId = deliveryId;
    }

    public void setPaymentId(Integer paymentId) {
        this.paymentId = paymentId;
    }

}
