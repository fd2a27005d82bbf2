/*
 * Carries two strings, phone and delete, each set by the caller and serialized under the key of
 * the same name.
 */
package qualavia.uz.models.deleteaccount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CodeCreate {

    @Expose
    @SerializedName("phone")
    private String phone;
    /**
     * The delete field is a String, not a boolean, so whatever text the caller sets is sent
     * unchanged.
     */
    @Expose
    @SerializedName("delete")
    private String delete;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDelete(String delete) {
        this.delete = delete;
    }

}
