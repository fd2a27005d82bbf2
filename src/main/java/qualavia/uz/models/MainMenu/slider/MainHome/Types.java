/*
 * Holds four strings that Gson fills from the JSON keys small_default, medium_default,
 * home_default and large_default, each read and replaced through its own getter and setter pair.
 */
package qualavia.uz.models.MainMenu.slider.MainHome;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Types {
    /**
     * A key missing from the JSON leaves its field null, so any of these getters can return null
     * and callers should check before use.
     */
    @SerializedName("small_default")
    @Expose
    private String smallDefault;
    @SerializedName("medium_default")
    @Expose
    private String mediumDefault;
    @SerializedName("home_default")
    @Expose
    private String homeDefault;
    @SerializedName("large_default")
    @Expose
    private String largeDefault;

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

    public String getHomeDefault() {
        return homeDefault;
    }

    public void setHomeDefault(String homeDefault) {
        this.homeDefault = homeDefault;
    }

    public String getLargeDefault() {
        return largeDefault;
    }

    public void setLargeDefault(String largeDefault) {
        this.largeDefault = largeDefault;
    }
}
