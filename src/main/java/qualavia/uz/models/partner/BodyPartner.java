/*
 * Wraps one partner installment id for Gson as partner_installment_id. As a primitive int it reads
 * 0 when never set, and it is still serialized then.
 */
package qualavia.uz.models.partner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BodyPartner
{
    @SerializedName("partner_installment_id")
    @Expose
    private int partner_installment_id;

    public int getPartner_installment_id()
    {
        return partner_installment_id;
    }

    public void setPartner_installment_id(int partner_installment_id)
    {
        this.partner_installment_id = partner_installment_id;
    }
}
