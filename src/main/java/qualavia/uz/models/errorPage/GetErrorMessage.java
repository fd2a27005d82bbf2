/*
 * Reads the message string from a JSON body under the key message; it is null if absent.
 */
package qualavia.uz.models.errorPage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetErrorMessage {

    @Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

}
