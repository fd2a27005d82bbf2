/*
 * Groups a Payment, a State carrying an id, and a url string read from the JSON.
 */
package qualavia.uz.models.myorders.updateorderpayment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @Expose
    @SerializedName("payment")
    private Payment payment;
    @Expose
    @SerializedName("state")
    private State state;
    /**
     * The url is kept as an unvalidated String and is null when the key is absent.
     */
    @Expose
    @SerializedName("url")
    private String url;

    public Payment getPayment() {
        return payment;
    }

    public State getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

}
