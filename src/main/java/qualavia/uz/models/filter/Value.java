/*
 * Maps one selectable option to its id and its display string from the keys id and value.
 */
package qualavia.uz.models.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Value {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("value")
    private String value;

    public Integer getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

}
