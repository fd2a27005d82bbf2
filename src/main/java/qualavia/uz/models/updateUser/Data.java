/*
 * Gson model of the user returned after a profile update: id, first and last name, phone, cashback
 * amount and image. Cashback is an Integer, so a missing key yields null rather than zero, and a
 * fractional JSON number makes Gson throw.
 */
package qualavia.uz.models.updateUser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("first_name")
    private String firstName;
    @Expose
    @SerializedName("last_name")
    private String lastName;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("cashback")
    private Integer cashback;
    @Expose
    @SerializedName("image")
    private Image image;

    public Integer getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getCashback() {
        return cashback;
    }

    public Image getImage() {
        return image;
    }

}
