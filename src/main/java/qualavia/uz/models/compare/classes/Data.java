/*
 * Wraps the JSON key classes in a List of Class objects from this package.
 */
package qualavia.uz.models.compare.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @Expose
    @SerializedName("classes")
    private List<Class> classes;

    public List<Class> getClasses() {
        return classes;
    }

}
