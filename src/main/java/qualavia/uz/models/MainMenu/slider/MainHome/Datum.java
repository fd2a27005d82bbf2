/*
 * Models a named block with a nested Params object and a product_request list of ProductRequest
 * entries. The list is parsed into an ArrayList and stays null when the key is absent.
 */
package qualavia.uz.models.MainMenu.slider.MainHome;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Datum {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("params")
    private Params params;
    @Expose
    @SerializedName("product_request")
    private ArrayList<ProductRequest> productRequest;

    public String getName() {
        return name;
    }

    public Params getParams() {
        return params;
    }

    public ArrayList<ProductRequest> getProductRequest() {
        return productRequest;
    }

}
