/*
 * Request body for the account deletion check: the phone and the code sent to it, which Gson
 * writes as phone and code. The class has setters only.
 */
package qualavia.uz.models.deleteaccount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyCodeDelete {

    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("code")
    private String code;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
