/*
 * Collects the values set by the caller for serialization: a delivery id, a payment id, an Address
 * object from this package, a user_key string and a user_id Integer.
 */
package qualavia.uz.models.orderstatus.ResponseCreate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseCreate {

    @Expose
    @SerializedName("delivery_id")
    private Integer deliveryId;
    @Expose
    @SerializedName("payment_id")
    private Integer paymentId;
    /**
     * A nested object rather than an id, so Gson serializes it as its own JSON object under the
     * key address.
     */
    @Expose
    @SerializedName("address")
    private Address address;
    /**
     * Any field left unset stays null, and Gson omits it by default.
     */
    @Expose
    @SerializedName("user_key")
    private String user_key;
    @Expose
    @SerializedName("user_id")
    private Integer user_id;

    public void setDeliveryId(Integer deliveryId) {
        this.deliveryId = deliveryId;
    }

    public void setPaymentId(Integer paymentId) {
        this.paymentId = paymentId;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setUser_key(String user_key) {
        this.user_key = user_key;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

}
