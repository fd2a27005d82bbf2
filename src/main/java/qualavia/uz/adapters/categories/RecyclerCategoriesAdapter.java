/*
 * Binds top-level category Datum items to clickable name rows, light or dark by
 * Preferences.isChangedBack at holder creation. A tap clears the navigation-source, filter and
 * brand state in the shared Preferences, records the chosen category's id and name, then moves the
 * MainContainer host forward. A category without children opens a ProductListFragment; otherwise
 * its children are saved to Preferences and a SubCategoryFragment, given them under the "child"
 * argument key, is opened.
 */
package qualavia.uz.adapters.categories;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.homescreen.CategoryFragment;
import qualavia.uz.homescreen.ProductListFragment;
import qualavia.uz.homescreen.SubCategoryFragment;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.CategoriesList.Datum;
import qualavia.uz.utils.Preferences;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class RecyclerCategoriesAdapter extends RecyclerView.Adapter<RecyclerCategoriesAdapter.ViewHolder> {
    int selected_position = -1;
    ArrayList<Datum> products;

    /**
     * The click handler casts this to MainContainer to navigate, so taps need a MainContainer
     * host.
     */
    private Context mContext;
    public CategoryFragment homeFragment;


    public RecyclerCategoriesAdapter(ArrayList<Datum> products, Context context, CategoryFragment homeFragment) {
        this.products = products;
        this.mContext = context;
        this.homeFragment = homeFragment;

    }


    /**
     * Caches the category name view so binding does not look it up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvCategoryName);

        }
    }

    @Override
    public RecyclerCategoriesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Read once per holder, so holders created before the flag changes keep their old layout.
        if (Preferences.isChangedBack()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.categories_items, parent, false);

        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.categories_items_dark, parent, false);
        }

        return new RecyclerCategoriesAdapter.ViewHolder(view);
    }

    /**
     * Grouping pattern with at most one fraction digit, meant for formatValue.
     */
    private static final String DECIMAL_FORMAT = "###,###.#";

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tvName.setText(products.get(position).getName());
        // The argument bundle and fragment are rebuilt on every bind, so each row's click opens a
        // fragment carrying that row's children.
        Bundle args = new Bundle();
        args.putParcelableArrayList("child", products.get(position).getChilds());
        SubCategoryFragment subCategoryFragment = new SubCategoryFragment();
        subCategoryFragment.setArguments(args);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Firebase link is cleared only when the host is a MainContainer; the rest of
                // the reset runs for any host.
                if (mContext instanceof MainContainer) {
                    Preferences.setLinkFromFirebase(null);
                }
                // Other entry-point flags are cleared and fromCategories set, so later screens see
                // categories as the only source.
                Preferences.setFromMainMenu(false);
                Preferences.setFromMainFlex(false);
                Preferences.setFromSearch(false);
                Preferences.setSelectedId(products.get(position).getId());
                Preferences.setSaveProduct(false);
                Preferences.setFromCategories(true);

                // Prices, discount, filter values and brand choices return to zero or null, so the
                // next list opens with no filter carried over.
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
                Preferences.setCategoryName(products.get(position).getName());

                // An empty child list means a leaf category, which lists products directly instead
                // of drilling down.
                if (products.get(position).getChilds().size() == 0) {

                    ((MainContainer) mContext).goForward(new ProductListFragment());
                } else {
                    Preferences.saveChild(products.get(position).getChilds());
                    ((MainContainer) mContext).goForward(subCategoryFragment);
                }
            }
        });
        // On screens wider than 1440 pixels the name is enlarged to 24 sp.
        if (mContext.getResources().getDisplayMetrics().widthPixels > 1440) {
            holder.tvName.setTextSize(24);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Uses English symbols with a space as grouping separator; with DECIMAL_FORMAT, 1500 becomes
     * "1 500" and 2500.75 becomes "2 500.8".
     */
    private String formatValue(Number value, String decimalFormat) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        otherSymbols.setGroupingSeparator(' ');
        DecimalFormat format = new DecimalFormat(decimalFormat, otherSymbols);
        return format.format(value);
    }
}
