/*
 * Carries the text to be serialized under the key text. It is set through setText and has no
 * getter.
 */
package qualavia.uz.models.chat.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestSend {

    @Expose
    @SerializedName("text")
    private String text;

    public void setText(String text) {
        this.text = text;
    }

}
