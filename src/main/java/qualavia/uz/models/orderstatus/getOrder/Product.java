/*
 * Gson model of the product summary inside an order line: its name and a list of images, which is
 * null rather than empty when "images" is absent.
 */
package qualavia.uz.models.orderstatus.getOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Product {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("images")
    private List<Image> images;

    public String getName() {
        return name;
    }

    public List<Image> getImages() {
        return images;
    }

}
