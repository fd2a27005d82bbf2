/*
 * Shows brands on the home screen with a name and an optional image loaded by Glide. A tap resets
 * the shared filter and navigation values in Preferences, records this brand's id and slug, and
 * then pushes a new ProductListFragment onto MainContainer. All of those writes finish before
 * goForward is called. A click does nothing unless the context is a MainContainer and the brand
 * has a slug. On screens wider than 1440 pixels the brand name is drawn larger.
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
import qualavia.uz.homescreen.ProductListFragment;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.home_brands.Brand;
import qualavia.uz.utils.Preferences;

import com.bumptech.glide.Glide;

import java.util.List;

/*
 * Bosh sahifadagi brendlar. Bosilganda brend mahsulotlari ro'yxati ochiladi
 * (MainContainer dagi /brands/ havolasi kabi: Preferences.setBrandFromLink(slug)).
 */
public class RecyclerBrandItemsAdapter extends RecyclerView.Adapter<RecyclerBrandItemsAdapter.ViewHolder> {

    private final List<Brand> brands;
    private final Context mContext;

    public RecyclerBrandItemsAdapter(List<Brand> brands, Context context) {
        this.brands = brands;
        this.mContext = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgBrand;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            imgBrand = itemView.findViewById(R.id.img_brand);
            tvName = itemView.findViewById(R.id.tv_brand_name);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // When the flag is false, the _dark variant of the item layout is used.
        if (Preferences.isChangedBack()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_brand, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_brand_dark, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Brand brand = brands.get(position);
        holder.tvName.setText(brand.getName());
        // A null or empty image URL clears the drawable. Without that, a recycled holder would
        // keep showing the previous brand's picture.
        if (brand.getImage() != null && !brand.getImage().isEmpty()) {
            Glide.with(holder.itemView.getContext()).load(brand.getImage()).into(holder.imgBrand);
        } else {
            holder.imgBrand.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(v -> {
            // The click is ignored when the adapter was built with a context that is not a
            // MainContainer, since that cast is the only way to navigate. It is also ignored for
            // brands without a slug.
            if (!(mContext instanceof MainContainer) || brand.getSlug() == null) {
                return;
            }
            // Resets discount, category, filter values, brands, price range and source flags to
            // their cleared values first, so the opened list starts from this brand alone.
            Preferences.setDiscount(0);
            Preferences.setSelectedId(0);
            Preferences.saveValue(null);
            Preferences.saveBrands(null);
            Preferences.setMinPrice(0);
            Preferences.setMaxPrice(0);
            Preferences.setSelectedBrandId(brand.getId());
            Preferences.setSlugDetail("");
            Preferences.setLinkFromFirebase(null);
            Preferences.setFromMainMenu(false);
            Preferences.setFromSearch(false);
            Preferences.setSaveProduct(false);
            Preferences.setFiltered(false);
            Preferences.setBranded(false);
            Preferences.setSubCategoryName(null);
            Preferences.setSubSubCategoryName(null);

            Preferences.setFromBannerProduct(null);
            Preferences.setFromMainFlex(true);
            // The slug is stored as the brand-from-link value, the same key that a brand link
            // would set, together with setFromMainFlex(true) above.
            Preferences.setBrandFromLink(brand.getSlug());
            ((MainContainer) mContext).goForward(new ProductListFragment());
        });
        // The threshold is strict: a 1440-pixel-wide screen keeps the layout size, while 1600
        // pixels sets 24 sp. The view is never reset to a smaller size, but the width stays the
        // same for a given context.
        if (mContext != null && mContext.getResources().getDisplayMetrics().widthPixels > 1440) {
            holder.tvName.setTextSize(24);
        }
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }
}
