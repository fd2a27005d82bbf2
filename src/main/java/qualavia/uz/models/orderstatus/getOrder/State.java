/*
 * Gson model of an order state: a numeric id and a description text, read from "id" and
 * "description".
 */
package qualavia.uz.models.orderstatus.getOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class State {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("description")
    private String description;

    public Integer getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

}
