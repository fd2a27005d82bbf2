/*
 * Holds a category's display name and an Android Drawable, each read and written through plain
 * accessors with no checks.
 */
package qualavia.uz.models;

public class Categories {

    private String category_name;
    /**
     * Stays null until setDrawable is called, and the setter accepts null.
     */
    private android.graphics.drawable.Drawable drawable;

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public android.graphics.drawable.Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(android.graphics.drawable.Drawable drawable) {
        this.drawable = drawable;
    }
}
