/*
 * Holds one id and name pair, filled by Gson from the keys id and name and nested inside Datum's
 * regions list.
 */
package qualavia.uz.models.Regions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Region {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
