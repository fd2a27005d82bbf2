/*
 * Holds a delivery choice, a payment choice and an address as a Gson data object; the address uses
 * the Address type nested in ResponseCreate, so it has that class's JSON shape.
 */
package qualavia.uz.models.orderstatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import qualavia.uz.models.orderstatus.ResponseCreate.Address;

public class NewAdress
{

    /**
     * Boxed Integer, so a missing delivery_id leaves this null rather than zero, and callers that
     * unbox it must check first.
     */
    @SerializedName("delivery_id")
    @Expose
    private Integer deliveryId;
    @SerializedName("payment_id")
    @Expose
    private Integer paymentId;
    @SerializedName("address")
    @Expose
    private Address address;

    public Integer getDeliveryId()
    {
        return deliveryId;
    }

    public void setDeliveryId(Integer deliveryId)
    {
        this.deliveryId = deliveryId;
    }

    public Integer getPaymentId()
    {
        return paymentId;
    }

    public void setPaymentId(Integer paymentId)
    {
        this.paymentId = paymentId;
    }

    public Address getAddress()
    {
        return address;
    }

    public void setAddress(Address address)
    {
        this.address = address;
    }

}
