/*
 * Holds one address entry read by Gson: id, names, address, phone, date, a main marker and a
 * nested Region. Values are set only through deserialization, since the class has getters and no
 * setters.
 */
package qualavia.uz.models.Adress;

import qualavia.uz.models.Regions.Region;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("full_name")
    private String fullName;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("date")
    private String date;
    /**
     * This is a boxed Integer, so a missing key gives null. Unboxing it without a check throws.
     */
    @Expose
    @SerializedName("main")
    private Integer main;
    /**
     * The region is a nested JSON object parsed with the Region model from the Regions package.
     */
    @Expose
    @SerializedName("region")
    private Region region;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getDate() {
        return date;
    }

    public Integer getMain() {
        return main;
    }

    public Region getRegion() {
        return region;
    }

}
