/*
 * Describes one named entry with an id and a nested list of Region objects from this package,
 * giving a two-level id-and-name hierarchy.
 */
package qualavia.uz.models.Regions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * The list is null when the regions key is absent, so callers should check it before
     * iterating.
     */
    @Expose
    @SerializedName("regions")
    private List<Region> regions;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Region> getRegions() {
        return regions;
    }

}
