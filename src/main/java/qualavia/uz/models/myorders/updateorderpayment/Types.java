/*
 * Holds two strings mapped from the JSON keys small_default and medium_default.
 */
package qualavia.uz.models.myorders.updateorderpayment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Shares its simple name with the four-field Types in the MainHome package, so an import must name
 * this package to get this two-field version.
 */
public class Types {
    @SerializedName("small_default")
    @Expose
    private String smallDefault;
    @SerializedName("medium_default")
    @Expose
    private String mediumDefault;

    public String getSmallDefault() {
        return smallDefault;
    }

    public void setSmallDefault(String smallDefault) {
        this.smallDefault = smallDefault;
    }

    public String getMediumDefault() {
        return mediumDefault;
    }

    public void setMediumDefault(String mediumDefault) {
        this.mediumDefault = mediumDefault;
    }

}
