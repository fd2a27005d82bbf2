/*
 * Holds a firebase int plus device_type and device_token strings, filled through setters and
 * mapped by Gson to the matching JSON keys.
 */
package qualavia.uz.models.firebase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BodyFirebase {
    /**
     * A primitive int, so it reads 0 when never set or when the key is absent, unlike the two
     * strings, which stay null.
     */
    @SerializedName("firebase")
    @Expose
    private int firebase;

    @SerializedName("device_type")
    @Expose

    private String device_type;

    @SerializedName("device_token")
    @Expose

    private String device_token;

    public int getFirebase() {
        return firebase;
    }

    public String getDevice_token() {
        return device_token;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setFirebase(int firebase) {
        this.firebase = firebase;
    }
}
