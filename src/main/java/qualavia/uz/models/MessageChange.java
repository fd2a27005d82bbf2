/*
 * Reads a single message string from the JSON key message; it stays null when the key is absent.
 */
package qualavia.uz.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageChange {

    @Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

}
