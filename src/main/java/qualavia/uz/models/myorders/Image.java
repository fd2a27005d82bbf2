/*
 * Wraps a Types object under the key types, adding one level of nesting for image data.
 */
package qualavia.uz.models.myorders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image {

    @Expose
    @SerializedName("types")
    private Types types;

    public Types getTypes() {
        return types;
    }

}
