/*
 * Binds subcategory Child items to rows whose side image is shown only when the child has children
 * of its own. Tapping the row records the child as the selected category and opens a
 * ProductListFragment; tapping the image records it too and opens a SubSubCategoryFragment given
 * the grandchildren under the "childsub" key. Both handlers clear filter, brand and source state
 * in Preferences, set fromCategories and store the id as a "category_id" map when the host is a
 * MainContainer. Row layout follows Preferences.isChangedBack at holder creation.
 */
package qualavia.uz.adapters.categories;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.homescreen.ProductListFragment;
import qualavia.uz.homescreen.SubSubCategoryFragment;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.CategoriesList.Child;
import qualavia.uz.utils.Preferences;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RecyclerSubSubCategories extends RecyclerView.Adapter<RecyclerSubSubCategories.ViewHolder> {


    /**
     * Rows are read by adapter position, so this list's order decides what each row shows and
     * opens.
     */
    ArrayList<Child> products;

    /**
     * Cast to MainContainer for navigation; the row tap casts without checking the type.
     */
    private Context mContext;
    public SubSubCategoryFragment homeFragment;


    public RecyclerSubSubCategories(ArrayList<Child> products, Context context, SubSubCategoryFragment homeFragment) {
        this.products = products;
        this.mContext = context;
        this.homeFragment = homeFragment;

    }


    /**
     * Holds the name text and the image used as the drill-down target.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView imgLeft;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            imgLeft = itemView.findViewById(R.id.imgLeft);
        }
    }

    @Override
    public RecyclerSubSubCategories.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Light layout when the stored flag is true, dark otherwise, fixed for the life of the
        // holder.
        if (Preferences.isChangedBack()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.subcategory_list, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.subcategory_list_dark, parent, false);
        }
        return new RecyclerSubSubCategories.ViewHolder(view);
    }

    private static final String DECIMAL_FORMAT = "###,###.#";

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tvName.setText(products.get(position).getName());
        // Built on every bind so the image tap opens a fragment holding this row's own
        // grandchildren.
        Bundle args = new Bundle();
        args.putParcelableArrayList("childsub", products.get(position).getChilds());
        SubSubCategoryFragment subCategoryFragment = new SubSubCategoryFragment();
        subCategoryFragment.setArguments(args);

        // Both branches set visibility because holders are reused; without the VISIBLE branch a
        // row could keep GONE from an earlier leaf item.
        if (products.get(position).getChilds().size() == 0) {
            holder.imgLeft.setVisibility(View.GONE);
        } else {
            holder.imgLeft.setVisibility(View.VISIBLE);

        }
        // Row tap always goes to the product list, even when the child has further children.
        holder.itemView.setOnClickListener(v -> {
            // For a child with id 42 this map is {"category_id": "42"}, the form in which the id
            // is passed on through Preferences.
            Map<String, String> map = new HashMap<>();
            map.put("category_id", String.valueOf(products.get(position).getId()));

            Preferences.setSelectedId(products.get(position).getId());
            Preferences.setSaveProduct(false);
            Preferences.setFiltered(false);
            Preferences.saveValue(null);
            Preferences.saveBrands(null);
            Preferences.setMinPrice(0);
            Preferences.setMaxPrice(0);
            Preferences.setSelectedBrandId(0);
            Preferences.setBrandFromLink(null);
            Preferences.setFromBannerProduct(null);
            Preferences.setSlugDetail("");
            Preferences.setLinkFromFirebase(null);
            Preferences.setFromMainMenu(false);

            // Only the map save is guarded by the host type; the remaining resets and the
            // navigation below run regardless.
            if (mContext instanceof MainContainer) {
                Preferences.saveMap(map);
            }
            Preferences.setFromCategories(true);

            Preferences.setSubSubCategoryName(products.get(position).getName());

            ((MainContainer) mContext).goForward(new ProductListFragment());


        });
        // The image tap also clears fromMainFlex, and here the whole navigation step runs only for
        // a MainContainer host.
        holder.imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("category_id", String.valueOf(products.get(position).getId()));

                Preferences.setSelectedId(products.get(position).getId());
                Preferences.setSaveProduct(false);
                Preferences.setFiltered(false);
                Preferences.saveValue(null);
                Preferences.saveBrands(null);
                Preferences.setMinPrice(0);
                Preferences.setMaxPrice(0);
                Preferences.setFromMainFlex(false);
                Preferences.setFromMainMenu(false);
                Preferences.setSelectedBrandId(0);
                Preferences.setBrandFromLink(null);
                Preferences.setFromBannerProduct(null);
                Preferences.setSlugDetail("");
                Preferences.setLinkFromFirebase(null);

                // fromCategories, the id map and the name are set before goForward so the opened
                // fragment can read them.
                if (mContext instanceof MainContainer) {
                    Preferences.setFromCategories(true);
                    Preferences.saveMap(map);
                    Preferences.setSubSubCategoryName(products.get(position).getName());
                    ((MainContainer) mContext).goForward(subCategoryFragment);
                }
            }

        });
        // On screens wider than 1440 pixels the name grows to 26 sp.
        if (mContext.getResources().getDisplayMetrics().widthPixels > 1440) {
            holder.tvName.setTextSize(26);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * With English symbols and a space as separator, DECIMAL_FORMAT turns 1500 into "1 500" and
     * 2500.75 into "2 500.8".
     */
    private String formatValue(Number value, String decimalFormat) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        otherSymbols.setGroupingSeparator(' ');
        DecimalFormat format = new DecimalFormat(decimalFormat, otherSymbols);
        return format.format(value);
    }
}
