/*
 * Builds a password-change request body. The three setters fill the fields that Gson writes as
 * old_password, password and password_confirmation. The class has no getters, so it is only ever
 * serialized.
 */
package qualavia.uz.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePassword {

    @Expose
    @SerializedName("old_password")
    private String oldPassword;
    @Expose
    @SerializedName("password")
    private String password;
    @Expose
    @SerializedName("password_confirmation")
    private String passwordConfirmation;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordConfirmation(String passwordConfirmation) {
        this.passwordConfirmation = passwordConfirmation;
    }

}
