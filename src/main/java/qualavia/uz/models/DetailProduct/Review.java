/*
 * Models a product review: date and text strings, a boxed rate integer and the nested reviewer
 * User. The date is kept as an unparsed string.
 */
package qualavia.uz.models.DetailProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Review {

    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("rate")
    private Integer rate;
    @Expose
    @SerializedName("user")
    private User user;

    public String getDate() {
        return date;
    }

    public String getText() {
        return text;
    }

    public Integer getRate() {
        return rate;
    }

    public User getUser() {
        return user;
    }

}
