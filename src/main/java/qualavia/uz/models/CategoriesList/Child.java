/*
 * Models a category tree node that Gson reads from JSON and that can be written to a Parcel. Each
 * node holds its own list of child nodes, so both parsing and parcelling recurse through every
 * level.
 */
package qualavia.uz.models.CategoriesList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// Parcelable: lists of these travel in fragment arguments (putParcelableArrayList).
public class Child implements Parcelable {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("childs")
    private ArrayList<Child> childs = null;

    public Child() {
    }

    protected Child(Parcel in) {
        // The fields are read in the same order writeToParcel writes them: id, name, then the
        // list. readValue lets a null id survive the round trip.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        // Each nested child is rebuilt through CREATOR. A list written as null comes back as null,
        // not empty.
        childs = in.createTypedArrayList(Child.CREATOR);
    }

    public static final Creator<Child> CREATOR = new Creator<Child>() {
        @Override
        public Child createFromParcel(Parcel in) {
            return new Child(in);
        }

        @Override
        public Child[] newArray(int size) {
            return new Child[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Child> getChilds() {
        return childs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        // writeTypedList calls writeToParcel on each child, so the whole subtree is flattened in
        // depth order.
        dest.writeTypedList(childs);
    }

}
