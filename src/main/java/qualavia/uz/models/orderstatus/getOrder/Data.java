/*
 * Maps one order's detail: id, Cart, a list of History entries, Payment, Delivery, State, a
 * creation-time string, a url and an Address. Gson fills each field from its annotated key, and
 * the getters return the fields as stored.
 */
package qualavia.uz.models.orderstatus.getOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("cart")
    private Cart cart;
    /**
     * The list is null when the history key is absent and empty for an empty array.
     */
    @Expose
    @SerializedName("history")
    private List<History> history;
    @Expose
    @SerializedName("payment")
    private Payment payment;
    @Expose
    @SerializedName("delivery")
    private Delivery delivery;
    @Expose
    @SerializedName("state")
    private State state;
    /**
     * The timestamp is an unparsed String.
     */
    @Expose
    @SerializedName("created_at")
    private String created_at;
    /**
     * The url is kept as a plain String with no validation.
     */
    @Expose
    @SerializedName("url")
    private String url;
    /**
     * Reading the street text takes getAddress().getAddress(), and each step may return null.
     */
    @Expose
    @SerializedName("address")
    private Address address;

    public Integer getId() {
        return id;
    }

    public Cart getCart() {
        return cart;
    }

    public List<History> getHistory() {
        return history;
    }

    public Payment getPayment() {
        return payment;
    }

    public Delivery getDelivery() {
        return delivery;
    }

    public State getState() {
        return state;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUrl() {
        return url;
    }

    public Address getAddress() {
        return address;
    }

}
