/*
 * Models a partner with its name and a price_with_partners list of PriceWithPartner rows.
 * SelectedPartner in the cart models reuses this class.
 */
package qualavia.uz.models.DetailProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Partner {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("price_with_partners")
    private List<PriceWithPartner> priceWithPartners;

    public String getName() {
        return name;
    }

    public List<PriceWithPartner> getPriceWithPartners() {
        return priceWithPartners;
    }

}
