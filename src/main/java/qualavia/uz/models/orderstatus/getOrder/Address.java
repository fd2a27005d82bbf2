/*
 * Holds a single address string, read from the key address, which is null when absent.
 */
package qualavia.uz.models.orderstatus.getOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Address {

    @Expose
    @SerializedName("address")
    private String address;

    public String getAddress() {
        return address;
    }

}
