/*
 * Gson model of a reply carrying a single "message" text, null when absent.
 */
package qualavia.uz.models.sign;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Message {

    @Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

}
