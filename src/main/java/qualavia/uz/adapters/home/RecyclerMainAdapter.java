/*
 * Adapter for the home screen's list of sections: each Datum becomes one row with its name, a
 * horizontal nested RecyclerView of its products driven by RecyclerHorizontalItemsAdapter, and a
 * "more" image. Tapping that image resets the filter state kept in Preferences, copies the
 * section's params into it, and only then asks MainContainer to push a ProductListFragment.
 * Preferences.isChangedBack() picks between the light and dark row layouts when holders are
 * created.
 */
package qualavia.uz.adapters.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.homescreen.CategoryFragment;
import qualavia.uz.homescreen.ProductListFragment;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.MainMenu.slider.MainHome.Datum;
import qualavia.uz.utils.ItemDecoration2;
import qualavia.uz.utils.Preferences;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class RecyclerMainAdapter extends RecyclerView.Adapter<RecyclerMainAdapter.ViewHolder> {

    private static final String DECIMAL_FORMAT = "###,###.#";

    private Context mContext;
    public CategoryFragment homeFragment;

    /**
     * Held by reference, not copied, so clear() also empties the caller's list.
     */
    ArrayList<Datum> headers;
    /**
     * Overwritten on every bind, so it only ever refers to the adapter of the most recently bound
     * row.
     */
    RecyclerHorizontalItemsAdapter recyclerHorizontalItemsAdapter;

    public RecyclerMainAdapter(ArrayList<Datum> headers, Context mContext) {
        this.mContext = mContext;
        this.headers = headers;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;

        // The choice is made only when a holder is created, so holders that already exist keep
        // their layout until the RecyclerView creates new ones.
        if (Preferences.isChangedBack()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_items, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_items_dark, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Rows with no products are hidden rather than removed, so they still count in
        // getItemCount(). The else branch must set VISIBLE again because a recycled holder may
        // have been hidden by an earlier bind.
        if (headers.get(position).getProductRequest().size() == 0){
            holder.ll_main.setVisibility(View.GONE);

        } else {

            holder.ll_main.setVisibility(View.VISIBLE);
            holder.tvHeaderName.setText(headers.get(position).getName());

            // Each bind builds a fresh child adapter for this row's products and replaces whatever
            // the recycled holder showed before.
            recyclerHorizontalItemsAdapter = new RecyclerHorizontalItemsAdapter(headers.get(position).getProductRequest(), mContext);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            holder.recyclerView.setAdapter(recyclerHorizontalItemsAdapter);
            holder.recyclerView.setNestedScrollingEnabled(false);
            // Recycled holders already carry the decoration
            if (holder.recyclerView.getItemDecorationCount() == 0) {
                holder.recyclerView.addItemDecoration(new ItemDecoration2(40, 0,0,0));
            }
            recyclerHorizontalItemsAdapter.notifyDataSetChanged();

            holder.imgMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Every filter field is first reset to its default so that values from an
                    // earlier selection don't carry over; below, only non-null params overwrite
                    // them. For example, categoryId "12" and max_price "500000" with the other
                    // params null give selectedId 12, maxPrice 500000, minPrice 0 and discount 0.
                    Preferences.setDiscount(0);
                    Preferences.setSelectedId(0);
                    Preferences.saveValue(null);
                    Preferences.saveBrands(null);
                    Preferences.setMinPrice(0);
                    Preferences.setMaxPrice(0);
                    Preferences.setSelectedBrandId(0);
                    Preferences.setSlugDetail("");
                    Preferences.setLinkFromFirebase(null);
                    Preferences.setSubSubCategoryName(null);

                    if (headers.get(position).getName() != null){
                        Preferences.setSubCategoryName(headers.get(position).getName());
                    }
                    // These string params go through Integer.parseInt, which throws
                    // NumberFormatException if a value isn't a plain integer.
                    if (headers.get(position).getParams().getCategoryId() != null){
                        Preferences.setSelectedId(Integer.parseInt(headers.get(position).getParams().getCategoryId()));
                    }
                    // Any non-null discount value sets the flag to 1; the value itself is never
                    // inspected.
                    if (headers.get(position).getParams().getDiscount() != null){
                        Preferences.setDiscount(1);
                    }
                    if (headers.get(position).getParams().getMax_price() != null){
                        Preferences.setMaxPrice(Integer.parseInt(headers.get(position).getParams().getMax_price()));
                    }
                    if (headers.get(position).getParams().getMin_price() != null){
                        Preferences.setMinPrice(Integer.parseInt(headers.get(position).getParams().getMin_price()));
                    }


                    // These flags record that the product list was opened from a home section
                    // rather than from the menu, search, a banner or a brand link.
                    Preferences.setFromMainFlex(true);
                    Preferences.setFromMainMenu(false);
                    Preferences.setFromSearch(false);
                    Preferences.setSaveProduct(false);
                    Preferences.setBranded(false);
                    Preferences.setCategoryName(headers.get(position).getName());
                    Preferences.setFromBannerProduct(null);
                    Preferences.setBrandFromLink(null);

                    // Navigation happens only when the context is a MainContainer; in any other
                    // context the preferences are still written, but no screen opens.
                    if (mContext instanceof MainContainer){
                        ((MainContainer) mContext).goForward(new ProductListFragment());
                    }
                }
            });

            // Screens wider than 1440 px, or exactly 800 px wide, get a 26sp header and a 70×70 px
            // "more" icon aligned to the parent's right with a 20 px right margin. Other widths
            // keep the sizes from the layout.
            final int width = mContext.getResources().getDisplayMetrics().widthPixels;

            if (width > 1440 || width == 800){
                holder.tvHeaderName.setTextSize(26);
                holder.imgMore.setLayoutParams(new RelativeLayout.LayoutParams(70, 70));

                // This reads back the same params object that was just set, so the rule and margin
                // change the icon's actual layout params.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imgMore.getLayoutParams();

                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                params.setMargins(0, 0,20,0);
            }
        }
    }

    @Override
    public int getItemCount() {
        return headers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvHeaderName;
        RecyclerView recyclerView;
        HorizontalScrollView horizontalScrollView;
        ImageView imgMore;
        LinearLayout ll_main;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvHeaderName = itemView.findViewById(R.id.tvCategoryName);
            recyclerView = itemView.findViewById(R.id.recyclerview);
            horizontalScrollView = itemView.findViewById(R.id.horizontal_scroll);
            imgMore = itemView.findViewById(R.id.imgMore);
            ll_main = itemView.findViewById(R.id.ll_main);

        }
    }

    /**
     * Only empties the list; the adapter isn't notified, so the caller must refresh the view.
     */
    public void clear(){
        headers.clear();
    }

    /**
     * Uses English symbols with a space as the grouping separator, e.g. 1234567.89 with
     * "###,###.#" gives "1 234 567.9".
     */
    private String formatValue(Number value, String DECIMAL_FORMAT) {

        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setGroupingSeparator(' ');
        DecimalFormat decimalFormat = new DecimalFormat(DECIMAL_FORMAT, symbols);
        return decimalFormat.format(value);
    }
}
