/*
 * Maps one order entry: id, Cart, State, Delivery, Payment, an Integer total, a creation-time
 * string and an address of type Object. Gson fills each field from its annotated key, and the
 * getters return the fields unchanged.
 */
package qualavia.uz.models.myorders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("cart")
    private Cart cart;
    @Expose
    @SerializedName("state")
    private State state;
    @Expose
    @SerializedName("delivery")
    private Delivery delivery;
    @Expose
    @SerializedName("payment")
    private Payment payment;
    /**
     * This is a boxed Integer, so an absent total gives null; check for null before arithmetic.
     */
    @Expose
    @SerializedName("total")
    private Integer total;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    /**
     * Declared as Object, so Gson stores whatever JSON shape arrives, such as a map for an object,
     * a String, a Double for a number, or null. Callers must test its type before casting.
     */
    @Expose
    @SerializedName("address")
    private Object address;

    public Integer getId() {
        return id;
    }

    public Cart getCart() {
        return cart;
    }

    public State getState() {
        return state;
    }

    public Delivery getDelivery() {
        return delivery;
    }

    public Payment getPayment() {
        return payment;
    }

    public Integer getTotal() {
        return total;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Object getAddress() {
        return address;
    }

}
