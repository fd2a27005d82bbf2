/*
 * Shows popular categories on the home screen, each with a name and an optional Glide-loaded
 * image. A tap clears the brand, filter, price and link values in Preferences, then stores this
 * category's id and name, and finally pushes a new ProductListFragment through MainContainer. A
 * click does nothing unless the context is a MainContainer and the category has an id. On screens
 * wider than 1440 pixels the label text grows to 22 sp.
 */
package qualavia.uz.adapters.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.homescreen.HomeFragment;
import qualavia.uz.homescreen.ProductListFragment;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.MainMenu.slider.home_categories.Category;
import qualavia.uz.utils.Preferences;

import com.bumptech.glide.Glide;

import java.util.List;

/*
 * Bosh sahifadagi ommabop kategoriyalar. Bosilganda kategoriya mahsulotlari ochiladi
 * (kategoriyalar ekranidagidek: Preferences.setSelectedId(id)).
 */
public class RecyclerFlexableCategoriesAdapter extends RecyclerView.Adapter<RecyclerFlexableCategoriesAdapter.ViewHolder> {

    private final List<Category> categories;
    private final Context mContext;
    public HomeFragment homeFragment;

    public RecyclerFlexableCategoriesAdapter(List<Category> categories, Context context, HomeFragment homeFragment) {
        this.categories = categories;
        this.mContext = context;
        this.homeFragment = homeFragment;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCategory;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            imgCategory = itemView.findViewById(R.id.img_category);
            tvName = itemView.findViewById(R.id.tv_category_name);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // When the flag is false, the _dark variant of the item layout is inflated.
        if (Preferences.isChangedBack()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_category, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_category_dark, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Category category = categories.get(position);
        holder.tvName.setText(category.getName());
        // A missing or empty image URL clears the drawable, so a recycled row does not show
        // another category's image.
        if (category.getImage() != null && !category.getImage().isEmpty()) {
            Glide.with(holder.itemView.getContext()).load(category.getImage()).into(holder.imgCategory);
        } else {
            holder.imgCategory.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(v -> {
            // Without a MainContainer context there is no way to navigate, and without an id there
            // is nothing to select, so the click returns early.
            if (!(mContext instanceof MainContainer) || category.getId() == null) {
                return;
            }
            // The source flags are set so that only the main-flex flag is true. The opened list is
            // then tied to this entry point and not to search, the menu or the categories screen.
            Preferences.setLinkFromFirebase(null);
            Preferences.setFromMainMenu(false);
            Preferences.setFromSearch(false);
            Preferences.setFromCategories(false);
            Preferences.setFromMainFlex(true);
            // The category id is the only selection key set here. The brand id is set to 0 and the
            // brand link to null just below, so no earlier brand choice carries over.
            Preferences.setSelectedId(category.getId());
            Preferences.setSaveProduct(false);
            // A price range of 0 to 0, discount 0 and null saved values and brands together clear
            // any filter left from a previous list.
            Preferences.setMinPrice(0);
            Preferences.setMaxPrice(0);
            Preferences.setDiscount(0);
            Preferences.setFiltered(false);
            Preferences.setBranded(false);
            Preferences.saveValue(null);
            Preferences.saveBrands(null);
            Preferences.setSelectedBrandId(0);
            Preferences.setBrandFromLink(null);
            Preferences.setFromBannerProduct(null);
            Preferences.setSlugDetail(null);
            // The same name is written both as the category name and as the subcategory name, and
            // the sub-subcategory name is cleared.
            Preferences.setCategoryName(category.getName());
            Preferences.setSubCategoryName(category.getName());
            Preferences.setSubSubCategoryName(null);
            ((MainContainer) mContext).goForward(new ProductListFragment());
        });
        // Strictly greater than 1440: a screen exactly 1440 pixels wide keeps the layout size,
        // while 1600 pixels gets 22 sp.
        if (mContext != null && mContext.getResources().getDisplayMetrics().widthPixels > 1440) {
            holder.tvName.setTextSize(22);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
