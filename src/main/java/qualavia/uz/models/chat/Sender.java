/*
 * Wraps one Image object from the chat package under the JSON key image; the field stays null when
 * the key is absent.
 */
package qualavia.uz.models.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sender {

    @Expose
    @SerializedName("image")
    private Image image;

    public Image getImage() {
        return image;
    }

}
