/*
 * Request body for adding an address: the caller fills it through the setters and Gson writes each
 * field under its snake_case key, such as full_name and region_id. There are no getters, so the
 * app only sends this object and never reads it back.
 */
package qualavia.uz.models.Adress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddAdress {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("full_name")
    private String fullName;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("region_id")
    private Integer regionId;

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegionId(Integer regionId) {
        this.regionId = regionId;
    }

}
