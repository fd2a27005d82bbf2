/*
 * Top-level wrapper mapping the data array onto an ArrayList of Datum orders.
 */
package qualavia.uz.models.myorders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyOrders {

    @Expose
    @SerializedName("data")
    private ArrayList<Datum> data;

    public ArrayList<Datum> getData() {
        return data;
    }

}
