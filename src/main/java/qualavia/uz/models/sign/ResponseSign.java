/*
 * Gson model of a sign-in reply: the access and refresh tokens as strings and the user id, read
 * from "access_token", "refresh_token" and "user_id".
 */
package qualavia.uz.models.sign;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseSign {

    @Expose
    @SerializedName("access_token")
    private String accessToken;
    @Expose
    @SerializedName("refresh_token")
    private String refreshToken;
    @Expose
    @SerializedName("user_id")
    private Integer user_id;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public Integer getUser_id() {
        return user_id;
    }

}
