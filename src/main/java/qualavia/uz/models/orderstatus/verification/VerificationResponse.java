/*
 * Gson model of a verification reply: a server "message" text and the "phone" it refers to, both
 * plain strings.
 */
package qualavia.uz.models.orderstatus.verification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerificationResponse {

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("phone")
    private String phone;

    public String getMessage() {
        return message;
    }

    public String getPhone() {
        return phone;
    }

}
