/*
 * Holds one string mapped from the JSON key awdawd, with a getter and setter; it stays null when
 * that key is absent.
 */
package qualavia.uz.models.MainMenu.slider.home_categories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Params {
    @SerializedName("awdawd")
    @Expose
    private String awdawd;

    public String getAwdawd() {
        return awdawd;
    }

    public void setAwdawd(String awdawd) {
        this.awdawd = awdawd;
    }
}
