/*
 * Holds four string variants that Gson fills from the keys small_default, medium_default,
 * home_default and large_default. Each getter returns the received string, or null when its key
 * was absent. No variant falls back to another.
 */
package qualavia.uz.models.Cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Types {

    /**
     * Strings are stored unchanged; nothing here builds, checks or rewrites them.
     */
    @Expose
    @SerializedName("small_default")
    private String smallDefault;
    @Expose
    @SerializedName("medium_default")
    private String mediumDefault;
    @Expose
    @SerializedName("home_default")
    private String homeDefault;
    @Expose
    @SerializedName("large_default")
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
