/*
 * Carries an id and a name that callers set through setters. With no getters, the values are read
 * back only when Gson serializes the private fields under the keys id and name.
 */
package qualavia.uz.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RentCountry {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}
